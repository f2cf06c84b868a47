/*
 * A ListView whose inflated header acts as a pull-down refresh indicator. The header is measured
 * once and hidden by a negative top padding equal to its height. Touch events drive pullState: a
 * press starts a pull, and moves shift the padding by the drag distance, switching to the ready
 * state once the drag exceeds the header height. Release either shows the progress bar and calls
 * the RefreshListener, or hides the header again. The caller must call resetHeader when its
 * refresh finishes.
 */
package com.ct108.tcysdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ct108.tcysdk.tools.Tools;

@SuppressLint("SimpleDateFormat")
public class PulltoRefreshView extends ListView {
	private View headerView;
	private ProgressBar progressBar;
	private TextView stateTextView;
	private int pullState;
	private int touchStartY;// 按下时的y值
	private int headerHeight;
	private Context context;
	private RefreshListener refreshListener;
	/**
	 * Package-visible gate checked on release; a ready pull only triggers a refresh while it is
	 * true, and this class only reads it.
	 */
	boolean canRefresh = false;

	public PulltoRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initHeader();
		this.setOnScrollListener(new RefreshScrollListener(this));
	}
//	设置刷新监听器
	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 初始化头部
	 */

	@SuppressLint("InflateParams")
	private void initHeader() {
//		初始化listview的头部布局
		headerView = (LinearLayout) inflateLayout("tcy_chat_listview_header");
		stateTextView = (TextView) findViewByName(headerView, "tv_state");
		progressBar = (ProgressBar) findViewByName(headerView, "progressBar");
		this.addHeaderView(headerView);

		// A 0 spec is MeasureSpec.UNSPECIFIED for both axes, so the header reports its natural
		// height before any layout pass.
		headerView.measure(0, 0);
//		测量头部高度
		headerHeight = headerView.getMeasuredHeight();

		headerView.setPadding(0, -headerHeight, 0, 0);
		pullState =1;
//		将headerview隐藏到不可见地方
//		1为初始状态，2为正在拉动，3为可松开刷新
	}

	protected View inflateLayout(String name) {
		LayoutInflater inflater = LayoutInflater.from(context);
		int layoutId = Tools.getIdByName(context, "layout", name);
		// Null root: the header is inflated without parent layout params before addHeaderView
		// attaches it.
		return inflater.inflate(layoutId, null);
	}
	
	protected View findViewByName(View view, String name){
		int rid = Tools.getIdByName(context, "id", name);
		return view.findViewById(rid);
	}

	/**
	 * 处理触摸事件
	 */
	@SuppressLint({"UseSparseArrays", "ClickableViewAccessibility"})
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			handleActionDown(ev);
			break;
		case MotionEvent.ACTION_UP:
			handleActionUp(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			handleActionMove(ev);
			break;
		default:
			break;
		}

		// Always delegates afterwards so the list still scrolls and handles clicks while the
		// header is being pulled.
		return super.onTouchEvent(ev);
	}

	private void handleActionUp(MotionEvent ev) {
		// After a refresh starts, pullState stays 3 until the next press sets it to 2; resetHeader
		// does not change it.
		if (pullState == 3 && canRefresh) {
//			是放手刷新
			progressBar.setVisibility(View.VISIBLE);
			headerView.setPadding(0, 0, 0, 0);
			stateTextView.setText("正在刷新");
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
		} else {
//			是下拉刷新
			pullState =1;
			headerView.setPadding(0, -headerHeight, 0, 0);
		}
	}

	private void handleActionMove(MotionEvent ev) {
		int currentY = (int) ev.getY();

		// Only state 2 moves the header; once state 3 is reached, further moves leave the padding
		// where it was until release.
		if (pullState == 2) {
//				 处理正在拉动的状态
			int paddingTop = -headerHeight + (currentY - touchStartY);
			headerView.setPadding(0, paddingTop, 0, 0);
			if(currentY - touchStartY > headerHeight){
				stateTextView.setText("松开刷新");
				pullState =3;				
			}
		}

	}

	private void handleActionDown(MotionEvent ev) {
//		1.确定touchStartY和pullState值
		touchStartY = (int) ev.getY();
		// Every press starts a new pull here, whatever the list's scroll position.
		pullState = 2;
	}

//	在刷新结束后，调用该方法，表示结束状态
	public void resetHeader() {
		// Hides the progress bar, restores the idle text and pushes the header back above the
		// list.
		progressBar.setVisibility(View.GONE);
		stateTextView.setText("下拉刷新");
		headerView.setPadding(0, -headerHeight, 0, 0);
	}

	 @Override 
	 public void setOnItemClickListener(AdapterView.OnItemClickListener listener) { 
	 super.setOnItemClickListener(listener); 
	 } 
}
