/*
 * Base dialog for a user's detail page: it inflates tcy_friend_detail, binds the views of each
 * section, and starts two loads, recent games and position, for friendid. Subclasses fill the
 * header, invite, state, source and delete sections and the two buttons through the protected show
 * and set methods. The recent-games and position presenters report back through the
 * RecentlyGameView and PositionView methods implemented here. Within this class, each section is
 * made visible only by its own show method, and only the button bar can be hidden again.
 */
package com.ct108.tcysdk.dialog.base;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.presenter.RecentlyGameContract;
import com.ct108.tcysdk.presenter.RecentlyGamePresenter;
import com.ct108.tcysdk.presenter.UserInfoContract;
import com.ct108.tcysdk.presenter.UserInfoPresenter;
import com.ct108.tcysdk.presenter.UserPositionContract;
import com.ct108.tcysdk.presenter.UserPositionPresenter;
import com.ct108.tcysdk.view.PositionView;
import com.ct108.tcysdk.view.RecentlyGameView;

import java.util.ArrayList;

public class BaseUserDetails extends DialogBase implements PositionView,RecentlyGameView {

	protected ImageButton btn_back;
	protected ImageButton btn_close;

	protected RelativeLayout basicinfo;
	protected ImageView head;
	protected ImageView sex;
	protected ImageButton edit;
	protected EditText name;
	public EditText tvname;
	protected TextView id;
	protected TextView username;
	public Button sureedit;

	protected LinearLayout otherinfo;
	protected TextView inviteinfo;
	protected TextView source;

	protected LinearLayout stateinfo;
	protected TextView state;

	protected LinearLayout recentlyinfo;

	protected LinearLayout lbsinfo;
	protected TextView lbs;
	protected TextView distance;
	protected ImageView line;
	
	protected LinearLayout sourceinfo;
	protected TextView sourcetext;
	
	protected LinearLayout deleteinfo;
	protected TextView delete;
	
	protected LinearLayout button;
	protected Button greenbutton;
	protected Button whitebutton;

	/**
	 * Field initializers run before either constructor body, so userPresenter is ready when the
	 * one-argument constructor calls getUserId; the two presenters below receive this before
	 * construction has finished.
	 */
	protected UserInfoContract userPresenter = new UserInfoPresenter();
	private UserPositionContract lbsPresenter = new UserPositionPresenter(this);
	private RecentlyGameContract recentlyGameInfoPresenter = new RecentlyGamePresenter(this);

	/**
	 * Id of the user whose details are shown; in the one-argument constructor it is the current
	 * user's own id.
	 */
	private int friendid;

	/**
	 * Shows another user's details; friendid must be set before initView, because the LBS and
	 * recent-game loads read it.
	 */
	public BaseUserDetails(String activitytag, int friendid) {
		super(activitytag);
		this.friendid = friendid;
		initView();

	}

	/**
	 * Shows the current user's own details, so the position check below takes the loadPosition
	 * branch.
	 */
	public BaseUserDetails(String activitytag) {
		super(activitytag);
		friendid = userPresenter.getUserId();
		initView();

	}

	/**
	 * initMainView must run first, because every later step looks its views up inside mainView;
	 * each loading step assigns its views before it starts its request.
	 */
	private void initView() {
		initMainView();
		initBasicInfoView();
		initOtherInfoView();
		initStateInfoView();
		initLBSInfoView();
		initRecentlyInfoView();
		initSourceInfoView();
		initDeleteInfoView();
	}
	
	private void initDeleteInfoView() {
		deleteinfo = (LinearLayout) findViewByName(mainView, "deleteinfo");
		delete = (TextView) findViewByName(mainView, "delete");
	}

	private void initSourceInfoView() {
		sourceinfo = (LinearLayout) findViewByName(mainView, "sourceinfo");
		sourcetext = (TextView) findViewByName(mainView, "sourcetext");
	}

	private void initRecentlyInfoView() {
		recentlyinfo = (LinearLayout) findViewByName(mainView, "recentlyinfo");
		// 请求最近游戏
		recentlyGameInfoPresenter.loadRecentlyGames(friendid);
	}

	@Override
	public void showRecentlyGameInfoView(ArrayList<RecentlyGameData> gameInfos) {
		showRecentlyInfo(gameInfos);
	}

	private void initLBSInfoView() {
		lbsinfo = (LinearLayout) findViewByName(mainView, "lbsinfo");
		lbs = (TextView) findViewByName(mainView, "lbs");
		distance = (TextView) findViewByName(mainView, "distance");
		line = (ImageView) findViewByName(mainView, "line");

		// 获取地理位置信息
		if (friendid == userPresenter.getUserId()) {
			lbsPresenter.loadPosition();
		} else {
			lbsPresenter.requestPosition(friendid);
		}
	}

	@Override
	public void showPositionText(String positionText) {
		// A text-only position hides the divider and the distance field, and the distance variant
		// below never turns them visible again, so after a text-only result they stay hidden.
		line.setVisibility(View.GONE);
		distance.setVisibility(View.GONE);
		lbs.setText(positionText);
		showLBSInfo();
	}

	@Override
	public void showPositionTextAndDistanceText(String positionText,
			String distanceText) {
		// Leaves the visibility of distance and line as it already is.
		distance.setText(distanceText);
		lbs.setText(positionText);
		showLBSInfo();
	}

	private void initStateInfoView() {
		stateinfo = (LinearLayout) findViewByName(mainView, "stateinfo");
		state = (TextView) findViewByName(mainView, "state");
	}

	private void initOtherInfoView() {
		otherinfo = (LinearLayout) findViewByName(mainView, "otherinfo");
		inviteinfo = (TextView) findViewByName(mainView, "inviteinfo");
		source = (TextView) findViewByName(mainView, "source");
	}

	private void initBasicInfoView() {
		basicinfo = (RelativeLayout) findViewByName(mainView, "basicinfo");
		head = (ImageView) findViewByName(mainView, "head");
		sex = (ImageView) findViewByName(mainView, "sex");
		edit = (ImageButton) findViewByName(mainView, "edit");
		name = (EditText) findViewByName(mainView, "name");
		tvname = (EditText) findViewByName(mainView, "tvname");
		id = (TextView) findViewByName(mainView, "id");
		username = (TextView) findViewByName(mainView, "username");
		sureedit = (Button) findViewByName(mainView, "sureedit");
	}

	private void initMainView() {
		mainView = (LinearLayout) findLayoutByName("tcy_friend_detail");
		btn_back = (ImageButton) findViewByName(mainView, "btn_back");
		btn_close = (ImageButton) findViewByName(mainView, "btn_close");
		button = (LinearLayout) findViewByName(mainView, "button");
		whitebutton = (Button) findViewByName(mainView, "whitebutton");
		greenbutton = (Button) findViewByName(mainView, "greenbutton");
	}

	/**
	 * Sets both labels at once; pass the white button's text first and the green button's second.
	 */
	protected void setButtonText(String whiteText, String greenText) {
		whitebutton.setText(whiteText);
		greenbutton.setText(greenText);
	}

	protected void hideButton() {
		button.setVisibility(View.GONE);
	}
	
	public void showButton(){
		button.setVisibility(View.VISIBLE);
	}

	protected void showOtherInfo(String inviteinfo,String source) {
		// The parameters shadow the fields of the same names, hence the this qualifiers.
		this.inviteinfo.setText(inviteinfo);
		this.source.setText(source);
		otherinfo.setVisibility(View.VISIBLE);
	}

	protected void showStateInfo(String statetext) {
		state.setText(statetext);
		stateinfo.setVisibility(View.VISIBLE);
	}

	private void showLBSInfo() {  
		lbsinfo.setVisibility(View.VISIBLE);
	}

	private void showRecentlyInfo(ArrayList<RecentlyGameData> gameInfos) {
		// A null or empty list returns early, leaving the recent-games section untouched.
		if (gameInfos==null||gameInfos.size()==0) {
			return;
		}
		// The RecentlyGameInfo instance is not stored; only the constructor call is made with the
		// list and the root layout.
		new RecentlyGameInfo(context,(LinearLayout) mainView, gameInfos);
		recentlyinfo.setVisibility(View.VISIBLE);
	}
	
	protected void showSourceInfo(String sourceinfo){
		sourcetext.setText(sourceinfo);
		this.sourceinfo.setVisibility(View.VISIBLE);
	}
	
	protected void showDeleteInfo(){
		deleteinfo.setVisibility(View.VISIBLE);
	}
}
