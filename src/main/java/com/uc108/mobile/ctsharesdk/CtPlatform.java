/*
 * Declares three separate numbering spaces as int constants: fixed platform IDs, share content
 * type codes, and keys for the share content map. Equal numbers recur across them, so 0 is the
 * WeChat ID, the text type and the share-type key at once; a value means something only within its
 * own space. Subclasses supply the mappings from a fixed platform ID to a dynamic ID or a share
 * type, and from a share type to its content type string.
 */
package com.uc108.mobile.ctsharesdk;

/**
 * 定义了各种分享的类型：如网页分享，图片，文字，音乐，视频；表情，应用分享等;和各种分享平台：如微信好友，微信朋友圈，微信收藏。
 */
public abstract class CtPlatform {
	/** 存放提供者的唯一ID */
	public static final int		TCY_WECHAT_ID						= 0;

	/** 存放提供者的唯一ID*/
	public static final int		TCY_WECHATMOMENTS_ID				=1;
	/** 存放提供者的唯一ID */
	public static final int		TCY_WECHAT_FAVORITE_ID				= 2;


	/**
	 * Share content type codes 0 to 7, one for each kind listed in the class comment.
	 */
	public final static int		SHARE_TEXT							= 0;
	public final static int		SHARE_IMAGE							= 1;
	public final static int		SHARE_WEBPAGE						= 2;
	public final static int		SHARE_MUSIC							= 3;
	public final static int		SHARE_VIDEO							= 4;
	public final static int		SHARE_APPS							= 5;
	public final static int		SHARE_FILE							= 6;
	public final static int		SHARE_EMOJI							= 7;

	/**
	 * Keys for the content map handed to CtShareSDK.share start here, as that method's comment
	 * points to these constants.
	 */
	public final static int		TCY_SHARE_SHARETYPE					= 0;

	/** 用于传递分享标题*/
	public final static int		TCY_SHARE_TITLE						= 1;

	/** 用于传递分享链接*/
	public final static int		TCY_SHARE_TITLEURL					= 2;

	/** 用于传递分享内容*/
	public final static int		TCY_SHARE_TEXT						= 3;

	/** 用于传递分享图片位置*/
	public final static int		TCY_SHARE_IMAGEPATH					= 4;

	/** 用于传递分享图片URL */
	public final static int		TCY_SHARE_IMAGEURL					= 5;

	/** 用于传递分享图片字节数据*/
	public final static int		TCY_SHARE_IMAGEDATA					= 6;

	/** 用于传递分享的音乐链接*/
	public final static int		TCY_SHARE_MUSICURL					= 7;

	/** 用于传递分享链接 */
	public final static int		TCY_SHARE_URL						= 8;
	
	/** 用于传递分享文件位置 */
	public final static int		TCY_SHARE_FILEPATH					= 9;
	
	/** 用于传递分享的应用独特字段*/
	public final static int		TCY_SHARE_SITE						= 10;

	/** 用于传递分享的应用链接*/
	public final static int		TCY_SHARE_SITEURL					= 11;

	/** 用于传递评论*/
	public final static int		TCY_SHARE_COMMENT					= 12;

	/** 用于传递额外信息*/
	public final static int		TCY_SHARE_EXTINFO					= 14;
	
	
	/**
	 * 获取该分享平台的动态id;
	 * @param platformID  固定平台id
	 */
	public abstract int getShareType(int platformID );
	
	/**
	 * 获取动态id的分享平台id;
	 * @param platformID  固定平台id
	 */
	public abstract int getPlatformId(int platformID );
	
	
	/**
	 * 获取该动态分享类型的分享内容类型;
	 * @param shareType  动态分享类型
	 */
	public abstract String getShareContentType(int shareType);
	
}
