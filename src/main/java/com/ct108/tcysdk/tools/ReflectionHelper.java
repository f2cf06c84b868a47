/*
 * Dispatches a click to a handler method marked with InjectHandlerEvent whose name lists resource
 * id names. onExecuteClick searches the target class's declared methods and then its direct
 * superclass, matching through idCompare, and invokes the first match with no arguments.
 */
package com.ct108.tcysdk.tools;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import com.ct108.tcysdk.Tcysdk;

public class ReflectionHelper {
	interface MethodCompare<T>{
		boolean isCurrentMethod(String methodName,T t);
	}
	
	static MethodCompare<Integer> idCompare = new MethodCompare<Integer>(){

		@Override
		public boolean isCurrentMethod(String methodName, Integer id) {
			// The annotation name is comma separated, e.g. "btn_ok, btn_back" matches either id;
			// blank entries are skipped.
			String[] clicks = methodName.split(",");
			for(int i=0,n=clicks.length;i<n;i++){
				if(clicks[i].trim().length()==0){
					continue;
				}
				int con = Tools.getIdByName(Tcysdk.getInstance().getContext(),
						"id", clicks[i].trim());
				if(con == id){
					return true;
				}
			}
			return false;
		}
		
	};
	
	public static <T>Method getMethod(Method[] methods,T t,MethodCompare<T> methodCompare){
		if(methodCompare!=null&&t!=null&&methods!=null){
			
			for(int i=0,n=methods.length;i<n;i++){
				Method m = methods[i];
				
				Annotation a = m.getAnnotation(InjectHandlerEvent.class);
				if(a!=null){
					InjectHandlerEvent ihe = (InjectHandlerEvent)a;
					String value = ihe.name();
					if(value==null||value.trim().length()==0){
						// An annotated method with a blank name ends the whole search with null
						// rather than moving on to the next method.
						return null;
					}
					if(methodCompare.isCurrentMethod(value.trim(), t)){
						return m;
					}
				}
			}
		}
		
		return null;
	}
	public static void onExecuteClick(Object target,int sourceId) {
		// getDeclaredMethods includes private methods, hence setAccessible before invoking.
		Method method = getMethod(target.getClass().getDeclaredMethods(), sourceId, idCompare);
		if(method==null){
			if(target.getClass().getSuperclass()!=null)
				method = getMethod(target.getClass().getSuperclass().getDeclaredMethods(), sourceId, idCompare);
		}
		if(method!=null){
			try {
				method.setAccessible(true);
				// Called with no arguments, so a handler must take none; any failure is printed
				// and swallowed.
				method.invoke(target);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
