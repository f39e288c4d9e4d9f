/*
 * Holds the base server address and a flat table of endpoint path strings for the app's HTTP
 * requests, all as public static fields with no methods. Nearly every entry is a final String set
 * from a literal, which makes it a compile-time constant: its value is copied into each class that
 * reads it when that class is compiled. Only DOMAIN and BANDING_STATE_NEW are plain mutable
 * statics read at run time. Paths appear both rooted with a leading slash and relative without
 * one, a few hold brace placeholders for an id, and a few end in a bare slash. Several names share
 * one value, so an entry's name is not a unique key for its path.
 */
package cn.solmenix.im.net;

/**
 * Declares no constructor, so Java supplies a public no-argument one. An instance carries no state
 * of its own, because every field is static and is reached through the class name.
 */
public class SealTalkUrl {


    /**
     * Base address that the paths below are meant to follow. It is not final, so any code may
     * reassign it at run time, and later readers see the new text. It is neither volatile nor
     * guarded, so a write on one thread is not guaranteed to be visible on another without some
     * other synchronization. Being non-final also keeps it out of compile-time inlining, unlike
     * the paths.
     */
    public static String DOMAIN = "https://api.service.example";
    /**
     * Classes that read GET_TOKEN embed its text when they are compiled, so after a value like
     * this one is edited, those classes keep the old path until they are recompiled. This path has
     * no leading slash, unlike GET_USER_INFO below.
     */
    public static final String GET_TOKEN = "user/get_token";
    /**
     * The {user_id} segment is a placeholder, not literal text, and it must be replaced by a real
     * id before a request. For example, 42 turns the path into /user/42. The name inside the
     * braces must match whatever supplies the value.
     */
    public static final String GET_USER_INFO = "/user/{user_id}";
    /**
     * Rooted form with a leading slash. This class never adds DOMAIN to any path, so each entry
     * keeps exactly the form it states, and changing that first character changes the text every
     * reader receives.
     */
    public static final String TRANSFER_RECORDS = "/message/transfer_records";

    public static final String SET_PORTRAIT = "user/set_portrait_uri";
    public static final String GET_DMK_TOKEN = "/misc/get_dmk_token";
    public static final String GET_UNIVER_BLACK_LIST = "/circle/del_blacklist";
    public static final String UNIVERSE_EDITOR = "/circle/upd_friend_circle";
    /**
     * 群组用户设置成就等级
     * */
    public static final String GROUP_SET_CERTIFICATION = "group/set_certification";
    /**
         * 获取二维码
         * */
        public static final String PRO_QRCODE = "/promotion/get_my_promotion_code";
    //提现记录
    public static final String BILL_LIST = "/user/billList";
    /**
         * 获取推广等级列表
         * 获取推广任务
         * */
        public static final String PROMOTION_LIST = "/promotion/userPromotionLevelList";
    /**
     * Every path under promotion in this class is rooted, including PRO_QRCODE, PROMOTION_LIST,
     * UBBIND_PRO, DO_MARK and CHECK_IN_LIST. Names such as PROMOTION_ENERGY_LIAT must be
     * referenced with exactly the spelling shown.
     */
    public static final String PROMOTION_ENERGY_LIAT = "/promotion/promotion_energy_list";

    /**
         * 绑定/解绑成长值任务
         * */
        public static final String UBBIND_PRO = "/promotion/unbind_promotion";
        /**
         * ARGEEN_JOIN_PRO and PROMOTION_LIST differ only in the final userPromotionLevel versus
         * userPromotionLevelList segment. A slip between the two still yields a well-formed path
         * that compiles and names the other endpoint.
         */
        public static final String ARGEEN_JOIN_PRO = "/promotion/userPromotionLevel";
        public static final String SIGN_RECEIVE = "/promotion/sign_receive";
    /**
     * GROUP_TRANSFER and the two screen-capture entries after it are relative. GET_SCREEN_CAPTURE
     * and SET_SCREEN_CAPTURE differ only in their get_ or set_ prefix: misc/get_screen_capture
     * against misc/set_screen_capture.
     */
    public static final String GROUP_TRANSFER = "group/transfer";
    public static final String GET_SCREEN_CAPTURE = "misc/get_screen_capture";
    public static final String SET_SCREEN_CAPTURE = "misc/set_screen_capture";
    /**
     * The userRestriction module keeps camel case in its segment, and URL paths are
     * case-sensitive, so the text has to match exactly. GET_YOUNGER and SET_YOUNGER differ in
     * their last segment, get_user_restriction versus add_user_restriction.
     */
    public static final String GET_YOUNGER = "/userRestriction/get_user_restriction";
    public static final String SET_YOUNGER = "/userRestriction/add_user_restriction";
    /**
     * GET_YOUNGER_INFO ends in _new, while USER_USER_REALNAME_INFO further down holds the same
     * path without that suffix. They are separate strings, so changing one leaves the other as it
     * was.
     */
    public static final String GET_YOUNGER_INFO = "/user/user_realname_info_new";
    public static final String DO_MARK = "/promotion/rating";
    public static final String MRAK_PROMOTION = "/promotion/is_can_rating";
    public static final String CHECK_IN_LIST = "/promotion/is_can_receive";
    public static final String USER_SHI_MING = "/user/sel_cert_validity_type";
    public static final String SET_ST_ACCOUNT = "user/set_st_account";
    public static final String INVITE_FRIEND = "friendship/invite";
    public static final String SET_FRIEND_DESCRIPTION = "friendship/set_friend_description";
    /**
     * SET_FRIEND_DESCRIPTION is relative, while this _NEW variant is rooted and carries a _new
     * suffix. They are separate literals, so editing one leaves the other unchanged.
     */
    public static final String SET_FRIEND_DESCRIPTION_NEW = "/friendship/set_friend_description_new";
    public static final String GET_FRIEND_DESCRIPTION = "friendship/get_friend_description";
    /**
     * Mirrors the pair above: GET_FRIEND_DESCRIPTION is relative, and this _NEW entry is rooted
     * with a suffix. Switching from one to the other changes both the leading slash and the last
     * segment.
     */
    public static final String GET_FRIEND_DESCRIPTION_NEW = "/friendship/get_friend_description_new";
    public static final String ARGEE_FRIENDS = "friendship/agree";
    public static final String DELETE_FREIND = "friendship/delete";
    /**
     * Ultra-group reads here are relative and nest more than one segment deep, e.g.
     * ultragroup/channel/list. The create, add, quit and private-user entries further down use the
     * same relative form. The channel-delete, type-change and user-group entries are rooted.
     */
    public static final String GET_ULTRA_GROUP_CHANNEL = "ultragroup/channel/list";
    public static final String GET_ULTRA_GROUP_MEMBERS = "ultragroup/members";
    public static final String SET_DISPLAY_NAME = "friendship/set_display_name";
    public static final String GROUP_GET_TOGETHER_GROUPS = "/group/get_together_groups";
    public static final String INGORE_FRIENDS = "friendship/ignore";
    /**
     * The {friendId} placeholder is camel case, while the group and user placeholders use snake
     * case, such as {group_id}. Whatever fills it must use this exact name. The id lands between
     * friendship and profile, e.g. 9 gives friendship/9/profile.
     */
    public static final String GET_FRIEND_PROFILE = "friendship/{friendId}/profile";
    public static final String GROUP_GET_INFO = "group/{group_id}";
    /**
     * Adds a fixed members segment after the same {group_id} placeholder as GROUP_GET_INFO, so one
     * id fills both forms. For example, 7 yields group/7 and group/7/members.
     */
    public static final String GROUP_GET_MEMBER_INFO = "group/{group_id}/members";
    public static final String GROUP_SAVE_TO_CONTACT = "group/fav";
    /**
     * Despite its GROUP_ prefix, this path sits under the user module. The prefix of a field name
     * here does not reliably tell which module its path belongs to.
     */
    public static final String GROUP_GET_ALL_IN_CONTACT = "user/favgroups";
    public static final String GROUP_SET_PORTRAIT_URL = "group/set_portrait_uri";
    public static final String GROUP_MUTE_ALL = "group/mute_all";
    public static final String GROUP_CREATE = "group/create";
    public static final String GROUP_COPY = "group/copy_group";
    public static final String GROUP_QUIT = "group/quit";
    public static final String GROUP_ADD_MEMBER = "group/add";
    public static final String GROUP_KICK_MEMBER = "group/kick";
    public static final String GROUP_DISMISS = "group/dismiss";
    public static final String GROUP_RENAME = "group/rename";
    public static final String GROUP_SET_BULLETIN = "group/set_bulletin";
    public static final String GROUP_GET_BULLETIN = "group/get_bulletin";
    public static final String GROUP_GET_NOTICE_INFO = "group/notice_info";
    public static final String GROUP_CLEAR_NOTICE = "group/clear_notice";
    /**
     * GROUP_CLEAR_NOTICE_BY_ID is rooted and names del_notice, while GROUP_CLEAR_NOTICE just above
     * is relative and names clear_notice. They are two different paths, not two spellings of one.
     */
    public static final String GROUP_CLEAR_NOTICE_BY_ID = "/group/del_notice";
    /**
     * GROUP_SET_NOTICE_STATUS holds group/agree, and its name and last segment do not match. When
     * tracing which constant builds a given request path, search by value as well as by name.
     */
    public static final String GROUP_SET_NOTICE_STATUS = "group/agree";
    public static final String GROUP_ADD_MANAGER = "group/set_manager";
    public static final String GROUP_MEMBER_PROTECTION = "group/set_member_protection";
    public static final String GROUP_REMOVE_MANAGER = "group/remove_manager";
    public static final String GROUP_SET_DISPLAY_NAME = "group/set_display_name";
    public static final String GROUP_GET_MEMBER_INFO_DES = "group/get_member_info";
    public static final String GROUP_SET_MEMBER_INFO_DES = "group/set_member_info";
    public static final String GROUP_JOIN = "group/join";
    public static final String GROUP_GET_EXITED = "group/exited_list";
    /**
     * The mute, mute-cancel, mute-list and pay group entries are rooted, while most group entries
     * above them are relative. Both forms sit under the same group module.
     */
    public static final String GROUP_MUTE = "/group/mute";
    public static final String GROUP_MUTE_CANCEL = "/group/mute_cancel";
    public static final String GROUP_MUTE_LIST = "/group/mute_list";
    public static final String GROUP_PAY = "/group/pay";
    public static final String GROUP_SET_REGULAR_CLEAR = "group/set_regular_clear";
    public static final String GROUP_GET_REGULAR_CLEAR_STATE = "group/get_regular_clear";
    public static final String SET_PRIVACY = "user/set_privacy";
    public static final String GET_PRIVACY = "user/get_privacy";
    /**
     * SEND_CODE is rooted while VERIFY_CODE below is relative. Both sit under user but use
     * different forms.
     */
    public static final String SEND_CODE = "/user/sms_code";
    public static final String VERIFY_CODE = "user/verify_code_yp";
    public static final String RESET_PASSWORD = "user/reset_password";
    /**
     * RESET_LOGIN_PASSWORD is rooted and ends in camel case forgotPass. It is a separate path from
     * the relative RESET_PASSWORD just above, and the two exist side by side.
     */
    public static final String RESET_LOGIN_PASSWORD = "/user/forgotPass";
    public static final String REGISTER = "/user/register_new";
    public static final String LOGIN = "user/login";
    public static final String ONE_LOGIN = "/user/logonNew";
    /**
     * The two ronghe entries keep camel case and differ in the segment after ronghe:
     * getFusionAuthToken against VerifyWithFusionAuthToken. The capital V is part of the path
     * text.
     */
    public static final String REQUEST_TOKEN = "/ronghe/getFusionAuthToken";
    public static final String VERIFY_TOKEN = "/ronghe/VerifyWithFusionAuthToken";
    public static final String GET_IMAGE_UPLOAD_TOKEN = "user/get_image_token";
    public static final String GET_HISTORY_MESSAGE = "/circle/sel_pre_circle";
    public static final String ADD_BLACK_LIST = "user/add_to_blacklist";
    public static final String GET_BLACK_LIST = "user/blacklist";
    /**
     * GET_CIRCLE_BLACK_LIST is rooted under circle, while GET_BLACK_LIST above is relative under
     * user. They share the blacklist segment but not the module.
     */
    public static final String GET_CIRCLE_BLACK_LIST = "/circle/blacklist";
    public static final String REMOVE_BLACK_LIST = "user/remove_from_blacklist";
    public static final String SET_RECEIVE_POKE_MESSAGE_STATUS = "user/set_poke";
    public static final String GET_RECEIVE_POKE_MESSAGE_STATUS = "user/get_poke";
    public static final String SEND_SC_MSG = "misc/send_sc_msg";
    public static final String GET_DISCOVERY_CHAT_ROOM = "misc/demo_square";
    public static final String CHECK_PHONE_AVAILABLE = "user/check_phone_available";
    public static final String GET_IMAGE_CODE = "/user/pic_code";
    public static final String REGISTER_AND_LOGIN = "user/verify_code_register";
    /**
     * CHANGE_PASSWORD and USER_CHANGE_PASSWORD further down hold the same segments,
     * user/change_password, but only the latter has a leading slash. The two strings are therefore
     * unequal, and comparing them with equals gives false.
     */
    public static final String CHANGE_PASSWORD = "user/change_password";
    public static final String FIND_FRIEND = "user/find_user";
    public static final String REGION_LIST = "user/regionlist";
    public static final String SET_GENDER = "user/set_gender";
    public static final String SET_NICK_NAME = "user/set_nickname";
    public static final String SET_GROUP_LIMIT = "/group/set_free";
    public static final String SET_GROUP_RATIO = "/group/set_ratio";
    public static final String GET_FRIEND_ALL = "friendship/all";
    public static final String GET_CONTACTS_INFO = "friendship/get_contacts_info";
    public static final String MULTI_DELETE_FRIEND = "friendship/batch_delete";
    public static final String ULTRA_GROUP_CREATE = "ultragroup/create";
    public static final String ULTRA_GROUP_DISMISS = "ultragroup/dismiss";
    public static final String ULTRA_GROUP_MEMBER_ADD = "ultragroup/add";
    public static final String ULTRA_GROUP_MEMBER_QUIT = "ultragroup/quit";
    public static final String ULTRA_GROUP_USER_IN = "user/ultragroups";
    public static final String ULTRA_GROUP_CHANNEL_CREATE = "ultragroup/channel/create";
    public static final String ULTRA_GROUP_CHANNEL_DEL = "/ultragroup/channel/del";
    public static final String ULTRA_GROUP_PRIVATE_ADD_USERS = "ultragroup/channel/private/users/add";
    public static final String ULTRA_GROUP_PRIVATE_DEL_USERS = "ultragroup/channel/private/users/del";
    public static final String ULTRA_GROUP_PRIVATE_GET_USERS = "ultragroup/channel/private/users/get";
    /**
     * The two shumei entries are both relative and differ only in their last segment, status
     * versus verify.
     */
    public static final String SECURITY_STATUS = "shumei/status";
    public static final String SECURITY_VERIFY = "shumei/verify";
    public static final String SET_PASSWORD_STATUS = "/user/sel_password";//设置密码状态
    public static final String SHOW_EXP_SHAIP = "/friendship/show_expansion";
    public static final String SET_PERSONALITY_NAME = "user/set_personality_name";
    public static final String ULTRA_GROUP_CHANGE_TYPE = "/ultragroup/channel/type/change";
    public static final String USER_GROUP_ADD = "/ultragroup/usergroup/add";
    public static final String USER_GROUP_DEL = "/ultragroup/usergroup/del";
    public static final String USER_GROUP_QUERY = "/ultragroup/usergroup/query";
    public static final String USER_GROUP_CHANNEL_BIND = "/ultragroup/channel/usergroup/bind";
    public static final String USER_GROUP_CHANNEL_UNBIND = "/ultragroup/channel/usergroup/unbind";
    public static final String USER_GROUP_CHANNEL_QUERY = "/ultragroup/channel/usergroup/query";
    public static final String USER_GROUP_MEMBER_QUERY = "/ultragroup/usergroup/member/query";
    public static final String USER_GROUP_MEMBER_DEL = "/ultragroup/usergroup/member/del";
    public static final String USER_GROUP_MEMBER_ADD = "/ultragroup/usergroup/member/add";

    /**
     * CHANGE_LOGIN and CHANGE_LOGIN_NEW hold identical text, so either name yields the same path
     * today. Both are compile-time constants, so editing one changes only the readers of that
     * name, and only after they are recompiled.
     */
    public static final String CHANGE_LOGIN = "/user/qh_login";
    public static final String CHANGE_LOGIN_NEW = "/user/qh_login";
    public static final String AUTHINFO = "/user/getAuthInfo";

    /**
     * ZFB_WITHDRAWA holds the same rooted withdrawalNew path under payment as PAYMENT_WITHDRAWAL
     * further down.
     */
    public static final String ZFB_WITHDRAWA = "/payment/withdrawalNew";
    public static final String WX_WITHDRAWA = "";
    public static final String WX_BANDING_LOGIN  = "/user/bindingLoginNew";
    /**
     * BANDING and PAYMENT_BIND_ALIPAY both hold /user/unbind_or_bind. Despite its PAYMENT_ prefix,
     * that second name points under user.
     */
    public static final String BANDING = "/user/unbind_or_bind";
    /**
     * BANDING_STATE and USER_ISPERMISSION both hold /user/isPermission, so a request built from
     * either name reaches the same path.
     */
    public static final String BANDING_STATE = "/user/isPermission";
    /**
     * Unlike its neighbours, this field is not final, so it is read at run time rather than
     * inlined and can be reassigned. It starts equal to USER_BANGDINGINFOS, but after any
     * assignment the two can differ, while the final one never changes.
     */
    public static String BANDING_STATE_NEW = "/user/bangDingInfos";
    public static final String USER_BANGDINGINFOS = "/user/bangDingInfos";//获取绑定信息
    public static final String USER_USER_REALNAME_INFO= "/user/user_realname_info";//实名认证信息
    public static final String USER_MY_REALNAME_INFO= "/user/my_realname_info";//实名认证信息
    public static final String USER_MY_REALNAME_INFO_SEE= "/user/my_realname_detail";//实名认证详情
    public static final String USER_MY_REALNAME= "/user/my_realname";//跳转认证
    public static final String USER_SAVE_REALNAME= "/user/save_realname";//保存实名认证
    public static final String OPEN_RED = "/redpacket/receive";//开红包
    public static final String OPEN_RED_DETAIL = "/redpacket/details";//红包详情
    public static final String USER_USER_REALNAME= "/user/user_realname";//查看是否已认证
    public static final String WX_LOGIN  = "/user/wxLoginNew";
    public static final String CARDFACE  = "/user/getIdCardFaceInfoByImg";

    /**
     * VIDEO_LIST and VIDEO hold the same /sight/list path, so their values are interchangeable.
     * Neither is derived from the other, so each keeps its own literal.
     */
    public static final String VIDEO_LIST  = "/sight/list";
    public static final String VIDEO  = "/sight/list";
    /**
     * The friend-tag entries all sit under friendship and are rooted. Their segments tag_list and
     * tags_list differ by one letter, so LABEL_FRIENDS and LABELS_FRIENDS name distinct paths
     * despite near-identical names.
     */
    public static final String LABEL_FRIENDS_ADD  = "/friendship/add_tag";
    public static final String LABEL_FRIENDS_EDITOR  = "/friendship/edit_tag";
    public static final String LABEL_DELETE  = "/friendship/del_tag";
    public static final String LABEL_FRIENDS  = "/friendship/tag_list";
    public static final String LABELS_FRIENDS  = "/friendship/tags_list";
    public static final String NO_LABEL_FRIENDS  = "/friendship/no_tag_list";
    /**
     * LABEL_FRIENDS_ADD_LABEL and ADD_FRIEND_TAGS differ in their segment, add_friends_to_tag
     * against add_user_to_tag, so they are not two names for one path.
     */
    public static final String LABEL_FRIENDS_ADD_LABEL  = "/friendship/add_friends_to_tag";
    public static final String ADD_FRIEND_TAGS  = "/friendship/add_user_to_tag";
    public static final String AUTO_ADDRESS  = "/user/parse_address";
    public static final String AI_URL  = "/ai/ask";//接口请求ai
    /**
     * TRANSLATION_JWT_TOKEN is relative and camel case, user/getJwtToken, unlike the rooted
     * entries around it.
     */
    public static final String TRANSLATION_JWT_TOKEN  ="user/getJwtToken";
    public static final String GET_PAY_TYPE  = "/quickly_sell/get_pay_method";
    /**
     * QUICKLY_SHOP_LIST_PRIZE sits under group rather than quickly_sell, so its name alone does
     * not give the module.
     */
    public static final String QUICKLY_SHOP_LIST_PRIZE = "/group/prize_goods_list";

    //取消订阅
    public static final String UN_SUBSCRIBE  = "/user/delete_check";
    /**
     * DELETE_ACCOUNT and DELETE_ACCOUNT_NEW are separate rooted paths under user, del and
     * delete_account. The _NEW suffix is in the name only, not in the path.
     */
    public static final String DELETE_ACCOUNT  = "/user/del";
    public static final String DELETE_ACCOUNT_NEW  = "/user/delete_account";

    //公告
    public static final String MISC_NOTICE  = "/misc/notice";
    //获取新版本
    public static final String MESSAGE_GET_NEW_VERSION = "/misc/get_new_version";
    /**
     * MESSAGE_GETMESSAGEINFO keeps camel case in getMessageInfo, unlike snake-case message entries
     * such as transfer_records.
     */
    public static final String MESSAGE_GETMESSAGEINFO = "/message/getMessageInfo";

    //获取显示隐藏风险管理提示
    public static final String RISK_TIP = "/message/get_tip_message";
    /**
     * CLOSE_TIPS pairs with RISK_TIP above: both sit under message and differ only in
     * get_tip_message versus close_tip_message.
     */
    public static final String CLOSE_TIPS = "/message/close_tip_message";
    public static final String MISC_FACE_TOKEN = "/misc/face_token";

    //影圈公告
    public static final String CIRCLE_GG = "/circle/close_gg_top";
    public static final String CIRCLE_UNREAD_INFO = "/circle/unread_info";

    //影圈无感升级（最新版本数据）
    public static final String SYS_VERSION_LOGS = "/sys/version_logs";

    public static final String GROUP_PRIZE_INFO = "/group/prize_details";
    /**
     * GROUP_SET_PRIZE holds add_prize while GROUP_ADD_PRIZE holds add_prize_goods. The names say
     * set versus add, but the paths differ only by the _goods suffix.
     */
    public static final String GROUP_SET_PRIZE = "/group/add_prize";
    public static final String GROUP_ADD_PRIZE = "/group/add_prize_goods";
    public static final String GROUP_DELETE_PRIZE = "/group/del_prize_goods";
    public static final String GROUP_MY_PRIZE = "/group/my_prize";
    public static final String GROUP_START_PRIZE = "/group/prize_draw";
    /**
     * GROUP_GET_LIMIT_SET is only the /group/ prefix ending in a slash, and on its own it names no
     * action. A further segment has to be appended before use, e.g. appending a segment named x
     * gives /group/x.
     */
    public static final String GROUP_GET_LIMIT_SET = "/group/";
    public static final String USER_ISPERMISSION  = "/user/isPermission";
    public static final String CHECK_RED  = "/redpacket/getredpacket"; //看看有没有新红包

    public static final String USER_SHAKE  = "/user/shake"; //摇一摇
    public static final String ONLINE_LOG  = "/user/addOnlineLog"; //在线日志
    public static final String MESSAGE_SEND_JIELONG  = "/message/send_jielong"; //接龙消息

    //视频号
    public static final String CIRCLE_PRAISE  = "/circle/praise";//点赞
    public static final String CIRCLE_SHARE  = "/circle/set_share_num";//分享
    /**
     * The ten_sight suffix distinguishes this comment list from CIRCLE_COMMENT_LIST further down,
     * which is plain /circle/comment_list.
     */
    public static final String CIRCLE_COMMENT_LIST_VIDEO  = "/circle/comment_list_ten_sight";//视频评论列表


    public static final String CIRCLE_USER_TOP_IMG  = "/circle/user_top_img";//任意朋友圈置顶图片（视频）（包含影圈）
    public static final String USER_UNIVERSE_VIDEO_LIST  = "/user/universe_video_list";//任意朋友圈的（包含影圈）视频/图片列表
    public static final String RED_THEME  = "/redpacket/red_theme";//获取红包主题图片
    /**
     * RED_THEME_UPLOAD sits under file, not redpacket like the theme entries on either side,
     * although its name follows the same red-theme pattern.
     */
    public static final String RED_THEME_UPLOAD  = "/file/upload_red_image";//上传红包主题图片
    public static final String GET_RED_BG  = "/redpacket/get_red_theme";//获取我的红包主题图片
    public static final String DELETE_RED_THEME  = "/redpacket/del_red_theme";//删除我的红包主题图片

    //物流模板
    public static final String LOGISTICS_TEMPLATE_LIST  = "/logistics/template_list";//模板列表
    /**
     * Every logistics path here is rooted under logistics and differs from the others only in its
     * last segment, e.g. /logistics/template_details against /logistics/edit_template.
     */
    public static final String LOGISTICS_TEMPLATE_DETAILS  = "/logistics/template_details";//模板详情
    public static final String LOGISTICS_ADD_TEMPLATE  = "/logistics/add_template";//添加模板
    public static final String LOGISTICS_DELETE_TEMPLATE  = "/logistics/delete_template";//删除模板
    public static final String LOGISTICS_EDIT_TEMPLATE  = "/logistics/edit_template";//编辑模板
    public static final String LOGISTICS_LIST  = "/logistics/list";//物流列表
    public static final String LOGISTICS_TRACK  = "/logistics/track";//获取订单物流轨迹

    public static final String MEETING_CREATE  = "/meeting/create";//创建聊天室
    public static final String MEETING_JOIN  = "/meeting/join";//加入聊天室
    public static final String MEETING_EXIT  = "/meeting/exit";//退出聊天室
    public static final String MEETING_LIST  = "/meeting/list";//聊天室列表

    public static final String CREATE_GROUP_PAY_ORDER = "/group/createGroupOrder";//创建群组付费加群
    public static final String GET_TO_GROUP_PAY_TYPE = "/group/getPayJoinGroupMethod";//购买加群拓展获取支付方式
    public static final String EXPANSION_GROUP_PAY_TYPE = "/group/getPayMethod";//拓展群组获取支付方式
    /**
     * SK_PAY and SK_QUERY share the rooted joinPay module with bank entries further down, such as
     * BANK_RECHARGE and BANK_SEND_SMS. The capital P in joinPay is part of the path.
     */
    public static final String SK_PAY = "/joinPay/pay";//闪客支付
    public static final String SK_QUERY = "/joinPay/query";//闪客查询
    public static final String QUICKLY_STORE_UP = "/quickly_sell/goods_option";//极速达商品加入购物车
    /**
     * QUICKLY_SHOP_LIST holds listNew, while QUICKLY_SELL_USERGOODSLIST and
     * OTHER_QUICKLY_SHOP_LIST use userGoodsList and user_goods_list. These are three different
     * spellings under one module, each naming its own path.
     */
    public static final String QUICKLY_SHOP_LIST = "/quickly_sell/listNew";//极速达商品列表
    public static final String QUICKLY_SELL_USERGOODSLIST = "/quickly_sell/userGoodsList";//我的商品列表
    public static final String QUICKLY_SELL_SELLER_ORDER_LIST = "/quickly_sell/seller_order_list";//商品订单列表
    public static final String QUICKLY_SELL_EDITNEW = "/quickly_sell/editNew";//商品编辑
    public static final String QUICKLY_SELL_BUYER_ORDER_LIST = "/quickly_sell/buyer_order_list";//购买列表
    public static final String QUICKLY_SELL_CANCEL_ORDER= "/quickly_sell/cancel_order";//取消订单
    public static final String QUICKLY_SELL_DELIVER_GOODS= "/quickly_sell/deliver_goods";//商家发货
    public static final String QUICKLY_SELL_ORDER_INFO= "/quickly_sell/order_info";//订单详情
    public static final String QUICKLY_SELL_REVOKE_ORDER= "/quickly_sell/revoke_order";//商品撤回/下架
    public static final String QUICKLY_SELL_CREATE_ORDER= "/quickly_sell/createOrder";//商品创建订单
    public static final String QUICKLY_SELL_PAY_ORDER= "/quickly_sell/pay_order";//极速达商品支付
    public static final String QUICKLY_SELL_EXPORTDATA= "/quickly_sell/exportData";//导出数据
    public static final String DEVICE_BINDING_STATUS= "/user/binding_device_status";//查询设备识别
    public static final String GET_DEVICE_USER_LIST= "/user/get_device_user_list";//设备用户管理
    public static final String DELETE_DEVICE_USER= "/user/del_device_user";//删除用户管理
    public static final String USER_CLEAN_NEARBY= "/user/clean_nearby";//清除附近人
    public static final String BINDING_DEVICE= "/user/binding_device";//绑定设备
    public static final String USER_OP_ENERGY= "/user/op_energy";//能量雨拆开目标
    public static final String USER_OP_ENERGY_RATE= "/user/op_energy_rate";//能量雨能量提现比例
    public static final String USER_OPEN_MENLING= "/user/open_menling";//门令状态
    public static final String USER_GET_OPEN_MENLING= "/user/get_open_menling";//获取门令状态
    public static final String ENERGY_ENERGY_EXCHANGE= "/energy/energy_exchange";//能量兑换明灵币
    public static final String ENERGY_ENERGY_WITHDRAW_RATIO= "/energy/energy_withdraw_ratio";//能量提现比例
    /**
     * ENERGY_ReFund and ReFund further down share the merchant_refund segment but live under
     * energy and quickly_sell respectively. Mixed case in a Java name is legal, and each name must
     * be used exactly as written.
     */
    public static final String ENERGY_ReFund= "/energy/merchant_refund";//退款申请
    public static final String ENERGY_REWARD_RULE= "/energy/reward_rule";//流水类型
    public static final String ENERGY_BUYER_ORDER_LIST= "/energy/buyer_order_list";//能量商品
    public static final String ENERGY_RANKING= "/energy/ranking";//能量榜
    public static final String ENERGY_GIVE_ENERGY= "/energy/give_energy";//给好友赠送能量
    public static final String ENERGY_GOODS_OPERATE= "/energy/energy_goods_operate";//我的商品列表
    public static final String ENERGY_UPD_DEL_ENERGY_GOODS= "/energy/upd_del_energy_goods";//更新能量商品信息
    public static final String CARD_STATUS= "/signCard/is_receive";//领取八周年纪念卡
    public static final String CREATE_MOUTRH_PAY_ORDER= "/signCard/create_order";//创建满月卡订单
    public static final String MOUTH_DETAIL= "/signCard/get_sign_card_detail";//满月卡详情列表
    public static final String ENNEGY_LIST= "/signCard/get_energy_task";//能量详情列表
    public static final String RECEIVE_ENERGY= "/signCard/sign_energy";//加速签到
    public static final String ENERGY_INFO_NEW= "/signCard/get_user_energy_info";//我的能量信息
    public static final String PAY_MOUTH= "/signCard/pay_order";//满月卡充值
    public static final String EXPANSION_MOUTH_PAY_TYPE= "/signCard/get_pay_method";//满月卡支付获取支付方式
    public static final String RECEIVE_ENERGY_Q= "/signCard/to_sign_card";//获取领取满月卡状态
    public static final String ENERGY_NEED_S= "/signCard/get_energy_list";//领取能量详情列表
    /**
     * ENERGY_NEED_Q and ENERGY_Q_CARD hold the same /signCard/get_sign_card path. ENERGY_NEED_S
     * above uses get_energy_list instead, despite the similar name.
     */
    public static final String ENERGY_NEED_Q= "/signCard/get_sign_card";//满月卡详情列表
    public static final String ENERGY_Q_CARD= "/signCard/get_sign_card";//满月卡详情列表
    public static final String MOUTH_GET_CARD= "/signCard/receive_sign_card";//领取卡
    public static final String AUTO_RECEVIE_ENERGY= "/signCard/open_sign_energy";//自动收取领取能量
    public static final String VIP_PAY_TYPE= "/energyVip/get_pay_method";//升级vip支付方式
    public static final String ENERGYVIP_SEL_CARD= "/energyVip/sel_card";//七周年vip地址查询
    public static final String ENERGYVIP_SEL_ENERGY_VIP= "/energyVip/sel_energy_vip";//vip级别查询
    public static final String ENERGYVIP_CREATE_ORDER= "/energyVip/createOrder";//创建支付订单
    public static final String ENERGYVIP_GET_CARD= "/energyVip/get_card";//领取收获地址
    public static final String ENERGYVIP_GET_CARD_LINK= "/energyVip/get_card_link";//虚拟卡链接
    public static final String ENERGYVIP_GET_ENERGY_PRI= "/energyVip/get_energy_pri";
    public static final String ENERGYVIP_IS_RECEIVE_WIND_CHIME= "/energyVip/is_receive_wind_chime";//领取提现状态
    /**
     * The path ends in _new while the field name does not, so the version marker lives only in the
     * value.
     */
    public static final String ENERGYVIP_WIND_CHIME_WITHDRAW_RATIO= "/energyVip/wind_chime_withdraw_ratio_new";//提现比例
    public static final String ENERGYVIP_ADDCLICKORVIEW= "/energyVip/addViewOrClick";//分享次数处理
    public static final String ENERGYVIP_PAY_ORDER= "/energyVip/pay_order";//微信获取prepayid
    public static final String ENERGYVIP_GET_INVITE_USER_ID= "/energyVip/get_invite_user_id";//获取邀请人
    public static final String ENERGYVIP_WIND_CHIME_WITHDRAW= "/energyVip/wind_chime_withdraw";//无感提现
    public static final String ENERGYVIP_RECEIVE_WIND_CHIME= "/energyVip/receive_wind_chime";//领取无感
    public static final String VIP_LIST= "/energyVip/get_vip_list";//vip列表
    public static final String USER_GET_TOOLBOX= "/user/get_toolbox";//获取魔盒状态
    public static final String USER_SET_COVER= "/user/set_cover";//修改用户封面
    public static final String USER_GET_COVER= "/user/get_cover";//获取用户封面
    /**
     * USER_GET_COVER_NEW and TRAN_TARGET_INFO both hold the bare /user/ prefix, so neither is
     * complete on its own and each needs a further segment. USER_GET_COVER just above is the full
     * get_cover path.
     */
    public static final String USER_GET_COVER_NEW= "/user/";//获取用户封面
    public static final String PAY_EXPANSION= "/group/payGroupOrder";//付费拓展组群
    public static final String PAY_EXPANSION_CHAE= "/friendship/payFriendOrder";//付费拓展名片
    public static final String CIRCLE_REPORT= "/report/send";//上传举报信息
    public static final String GROUP_WALLET_INFO = "/group/wallet_info";//群组钱包信息
    public static final String GROUP_WALLET_LIST = "/group/wallet_log";//群组钱包流水
    /**
     * GET_BILL_LIST names my_balance_details_list under user, while BILL_LIST near the top holds
     * billList under the same module. They are different paths.
     */
    public static final String GET_BILL_LIST = "/user/my_balance_details_list";//账单详情列表，用于展示流水列表
    public static final String CERTIFICATE_MENG_LING = "/misc/certificate";//证书详情
    public static final String CHAT_EXP_PAY_ORDER = "/friendship/createFriendOrder";//好友拓展创建订单

    public static final String GROUP_JOIN_GROUP_REWARD = "/group/join_group_reward";//设置入群后自动发放的奖励
    public static final String GROUP_RECHARGER = "/group/group_recharge";//为扩列群进行充值
    public static final String GROUP_WALLET_WITHDRAWAL = "/group/group_wallet_withdrawal";//扩列群钱包提现
    /**
     * WX_COMFIRM sits under payment with the camel-case segment wxWithdrawalConfirm, unlike the
     * snake-case group wallet entries around it.
     */
    public static final String WX_COMFIRM = "/payment/wxWithdrawalConfirm";//微信确认提现
    public static final String GROUP_WIND_CHIMES_WITHDRAWAL = "/group/wind_chimes_withdrawal";//扩列群钱包无感提现
    public static final String GROUP_WIND_CHIMES_LOG = "/group/wind_chimes_log";//扩列群钱包无感流水




    public static final String EDITOR_SHOP = "/quickly_sell/edit";//极速达编辑
    public static final String DELETE_SHOP = "/quickly_sell/del_goods";//极速达商品删除
    public static final String DELETE_ORDER = "/quickly_sell/del_order";//极速达商品订单删除
    public static final String ReFund = "/quickly_sell/merchant_refund";//退款申请
    /**
     * QUICKLY_SELL_MODIFY_LOGISTICS and ENERGY_MODIFY_LOGISTICS share modify_logistics and differ
     * only in module. The same holds for the merchant_refuse_refund pair below and the
     * batch_deliver_goods pair further on.
     */
    public static final String QUICKLY_SELL_MODIFY_LOGISTICS = "/quickly_sell/modify_logistics";//修改物流信息
    public static final String ENERGY_MODIFY_LOGISTICS = "/energy/modify_logistics";//修改物流信息
    public static final String QUICKLY_SELL_AGREE_REFUND = "/quickly_sell/agree_refund";//同意退款
    public static final String QUICKLY_SELL_MERCHANT_REFUSE_REFUND = "/quickly_sell/merchant_refuse_refund";//拒绝退款
    public static final String ENERGY_MERCHANT_REFUSE_REFUND = "/energy/merchant_refuse_refund";//拒绝退款
    public static final String QUICKLY_APPLY_REFUND = "/quickly_sell/apply_refund";//买家申请退款
    public static final String WIND_RECOMMAND = "/quickly_sell/get_recommend_goods_list";//惊喜推荐列表
    public static final String OTHER_QUICKLY_SHOP_LIST = "/quickly_sell/user_goods_list";//其它人的接口列表
    public static final String SET_WIND = "/quickly_sell/get_wind_chime_offset";//宗申门令兑换无感比例提现
    public static final String OFFSET_WIND = "/quickly_sell/offset_wind_chime";//门令兑换无感
    public static final String RECHRAGE_WIND = "/payment/wind_chime_recharge_ratio";//打赏圈主 无感充值比例提现
    public static final String PAY_GET_WIND = "/payment/wind_chime_recharge";//打赏圈主 无感支付
    public static final String ENERGY_EXCHANGE_GREENINTEGRAL= "/energy/exchange_greenintegral";//能量兑换世界绿动积分
    public static final String ENERGY_batch_deliver_goods= "/energy/batch_deliver_goods";//批量发货
    public static final String Quickly_sell_batch_deliver_goods= "/quickly_sell/batch_deliver_goods";//极速达批量发货
    public static final String PAY_BY_OTHER= "/quickly_sell/get_help_pay_rule";//使用明灵币抵扣代付
    public static final String PAY_BY_DMK= "/quickly_sell/get_daomenkou_pay_method";//获取导门口支付
    public static final String BILL_INFO_WIND= "/user/my_wind_chime_details";//无感充值详情
    public static final String BILL_INFO= "/user/my_balance_details";//流水详情
    public static final String BANK_CARD= "/user/bank_card";//银行卡列表
    public static final String BANK_RECHARGE= "/joinPay/getBankCardList";//扩列充值获取银行卡
    public static final String BANK_SEND_SMS= "/joinPay/signSms";//发起查结算验证
    public static final String BANK_SMSSIGN= "/joinPay/smsSign";//查结算提交签约
    public static final String BALANCE_RECHARGE= "/payment/balance_recharge";//明灵币充值(卡列表)
    public static final String BING_BANK_SEND_CODE= "/payment/quick_buckle_apply";//绑卡发送验证码
    public static final String BINDING_BANK_NEW= "/payment/quick_buckle_confirm";//确认绑卡
    /**
     * USER_UN_BIND_CARDD and USER_UN_BIND_CARDD_NEW share no text: the first is un_bind_card under
     * user, the _NEW one quick_buckle_unbind under payment. Payment is also the module of
     * BING_BANK_SEND_CODE and BINDING_BANK_NEW.
     */
    public static final String USER_UN_BIND_CARDD= "/user/un_bind_card";//解绑银行卡
    public static final String USER_UN_BIND_CARDD_NEW= "/payment/quick_buckle_unbind";//解绑银行卡
    public static final String USER_SAVE_BANK_CARD= "/user/save_bank_card";//保存银行卡
    public static final String CARD_INFO_BYIMG= "/payment/getCardInfoByImg";//图片识别银行卡
    public static final String TRANSFER_BANK= "/payment/card_list_move";//银行卡排序
    public static final String USER_CHANGE_PASSWORD= "/user/change_password";//更换用户登录密码
    public static final String GROUP_GET_GROUP_REWARD= "/group/get_group_reward";//获取营利设置信息
    public static final String USER_GETGROUPREWARDTYPE= "/user/getGroupRewardType";
    public static final String CIRCLE_PUBLISH= "/circle/publish";//新增视频图片文章
    /**
     * CATEGORY_LIST_NEW and CATEGORY_LIST differ only by the New suffix in listNew, so each
     * request picks one or the other by name.
     */
    public static final String CATEGORY_LIST_NEW= "/category/listNew";//获取分类
    public static final String CATEGORY_LIST= "/category/list";//获取分类
    public static final String CIRCLE_ADD= "/circle/add";//圈

    public static final String CIRCLE_DETAILS= "/circle/details";//圈
    public static final String CIRCLE_SHIELD= "/circle/shield";//圈
    public static final String CIRCLE_TOP= "/circle/set_top";//圈
    public static final String CIRCLE_DELETE= "/circle/delete";//圈
    public static final String GET_TOP_LIST_COVER= "/circle/user_top_list_cover";//圈
    public static final String USER_TOP_PAYMENT= "/circle/top_payment";//圈
    /**
     * USER_CIRCLE_TOP, USER_VIDEO_SHOP_IMG_TOP and CIRCLE_LIST_TOP are three separate circle
     * paths: user_set_top, user_top and user_top_list. They sit alongside CIRCLE_TOP's set_top,
     * and each name maps to exactly one of them.
     */
    public static final String USER_CIRCLE_TOP= "/circle/user_set_top";//圈
    public static final String USER_VIDEO_SHOP_IMG_TOP= "/circle/user_top";//圈
    public static final String CIRCLE_LIST_TOP= "/circle/user_top_list";//圈
    public static final String USER_FRIEND_CIRCLE_LIST= "/circle/user_friend_circle_list";//圈
    public static final String CIRCLE_COMMENT_LIST= "/circle/comment_list";//赞和评论
    public static final String CIRCLE_PUBLISH_COMMENT= "/circle/publish_comment";//赞和评论
    public static final String CIRCLE_PUBLISH_DELETE_COMMENT= "/circle/delete_comment";//删除评论
    public static final String CIRCLE_LIST= "/circle/list";//赞和评论
    public static final String CIRCLE_ALL= "/circle/universe_list";//影圈
    public static final String USER_SEL_CAN_SEE= "/user/selCanSeeAndSeeDay";//朋友圈可见设置
    public static final String USER_SETCIRCLESEEDAY= "/user/setCircleSeeDay";//朋友圈可见天数
    public static final String USER_SETSTRANGERCANSEE= "/user/setStrangerCanSee";//陌生人可见
    public static final String FOLLOW_ADD= "/follow/add";//关注
    public static final String USER_NEARBY_PEOPLE= "/user/nearby_people";//附近人
    public static final String OA_VALIDATE_INFO= "/oa/validate_info";//oa验证信息
    public static final String ML_PICTURE= "/user/menling_images";//门令的图片
    public static final String USER_ACCOUNT= "/user/account";//账号详情
    public static final String USER_GET_MY_RANK= "/user/get_my_rank";//我的能量排名
    public static final String USER_DEL_LOGINDEVICE= "/user/del_loginDevice";//删除在线设备信息
    public static final String USER_GET_LOGINDEVICE= "/user/get_loginDevice";//获取已经登录的设备信息

    public static final String USER_SHEET_DETAILS= "/user/sheet_details";
    public static final String USER_MY_BALANCE_SHEET= "/user/balance_sheet";
    public static final String USER_MY_ENERGY_LIST= "/user/my_energy_list";
    public static final String USER_MY_ENERGY_DETAILED_LIST= "/user/my_energy_detailed_list";
    public static final String USER_MY_HT_DETAILED_LIST= "/user/my_ht_detailed_list";
    public static final String USER_MY_WINDCHIME_LIST= "/user/my_windchime_list";
    public static final String COLLECTION_ADD= "/collection/add";//收藏
    public static final String COLLECTION_LIST= "/collection/list";//收藏列表
    public static final String COLLECTION_DEL= "/collection/del";//删除收藏


    public static final String USER_BANK_CARD_INFO= "/user/bank_card_info";//用户银行卡信息
    public static final String FEEDBACK= "/user/feed_back";//反馈
    public static final String APPLET_MANGER= "/applet/manage";//小程序管理
    public static final String APPLET_GET_APPLET_LIST = "/applet/getAppletList";//获取应用列表

    public static final String APPLET_GETAPPLETLISTINFO = "/applet/getAppletListInfo";//根据列表ID获取应用

    public static final String PAYMENT_BANK_ALIPAY= "/payment/get_ml_card_list";
    public static final String PAYMENT_BANK_SOLMENIX= "/payment/get_card_list";
    public static final String PAYMENT_BIND_ALIPAY= "/user/unbind_or_bind";
    public static final String PAYMENT_BIND_ALIPAY_ACCOUNT= "/payment/bind_alipay_account";
    public static final String PAYMENT_PAYMENT_TYPE_LIST= "/payment/payment_type_list";
    public static final String PAYMENT_TELRECHARGE= "/payment/ml_telrecharge";//话费充值
    public static final String PAYMENT_TELRECHARGE_RULE= "/payment/telrecharge_rule";//话费充值规则
    /**
     * Holds the same text as ZFB_WITHDRAWA near the top, giving two final names for one path, each
     * inlined separately into its readers.
     */
    public static final String PAYMENT_WITHDRAWAL= "/payment/withdrawalNew";//提现
    public static final String PAYMENT_WITHDRAWAL_LIST= "/payment/ml_withdrawal_list";//提现记录
    public static final String PAYMENT_WITHDRAWAL_METHOD= "/payment/withdrawal_method_new";//提现方式

    public static final String USER_SET_BIRTHDAY_ADDRESS= "/user/set_birthday_address";//设置生日和地区

    public static final String SEARCH_MONEY= "/user/balance";//查询用户余额和提现状态

    /**
     * Holds only the /user/ prefix, equal to USER_GET_COVER_NEW, so a target segment must be
     * appended, e.g. a segment x gives /user/x.
     */
    public static final String TRAN_TARGET_INFO= "/user/";//跳转转账获取目标 ID
    public static final String TRAN_MONEY= "/redpacket/transfer";//转账 红包统一接口
    public static final String SEND_RED= "/redpacket/send";//发红包

    /**
     * Every energy order and goods entry in this run is rooted under energy. Several mirror a
     * quickly_sell path with the same segment, e.g. /energy/revoke_order against
     * /quickly_sell/revoke_order.
     */
    public static final String ENERGY_REVOKE_ORDER ="/energy/revoke_order";  //撤回订单
    public static final String ENERGY_AGREE_REFUND ="/energy/agree_refund";  //同意退款
    public static final String ENERGY_AGREE_RECEIVE ="/energy/agree_receive";  //确认收货
    public static final String ENERGY_SELLER_ORDER_LIST ="/energy/seller_order_list";  //卖家订单列表
    public static final String ENERGY_SEL_ENERGY_GOODS ="/energy/sel_energy_goods";  //商品列表
    public static final String ENERGY_ADD_UDP_ENERGY_GOODS ="/energy/add_upd_energy_goods";  //添加产品
    public static final String ENERGY_SEL_ENERGY_GOODS_LESS ="/energy/sel_energy_goods_less";  //能量商品列表
    public static final String ENERGY_ORDER_INFO ="/energy/order_info";  //能量订单详情
    public static final String ENERGY_SELLER_ORDER_NUM ="/energy/seller_order_num";  //能量订单各种状态人数
    public static final String ENERGY_DELIVER_GOODS ="/energy/deliver_goods";  //填写物流


    public static final String ENERGY_INFO ="/energy/info";
    /**
     * ENERGY_EXPORTDATA and QUICKLY_SELL_EXPORTDATA share the camel-case exportData segment, under
     * energy and quickly_sell respectively.
     */
    public static final String ENERGY_EXPORTDATA ="/energy/exportData";  //导出数据

      /* check new grade and get download url */
    public static final String CLIENT_VERSION = "misc/client_version";

    //文件上传
    public static final String FILE_UPLOAD_IMAGE= "/file/upload";  // 上传图片
    //地址
    public static final String ADDRESS_SAVE= "/address/save";  //保存地址
    public static final String ADDRESS_INFO= "/address/info";  //单地址
    public static final String ADDRESS_DELETE= "/address/remove";  //删除地址
    public static final String ADDRESS_LIST= "/address/list";  //地址列表
    public static final String ADDRESS_DEFAULT_INFO= "/address/default_info";  //默认地址
    /**
     * ADD_ADDRESS_HIATORY sits under user, not address, as do DELETE_ADDRESS and
     * GET_HISTORY_ADDRESS.
     */
    public static final String ADD_ADDRESS_HIATORY= "/user/add_used_addresses";  //增加历史地址

    public static final String DELETE_ADDRESS= "/user/del_used_addresses";  //删除历史地址
    /**
     * ADDRESS_AGREE_RECEIVE holds a quickly_sell path despite its ADDRESS_ prefix. Its
     * agree_receive segment matches ENERGY_AGREE_RECEIVE under energy.
     */
    public static final String ADDRESS_AGREE_RECEIVE= "/quickly_sell/agree_receive";  //确认收货
    public static final String GET_HISTORY_ADDRESS= "/user/get_used_addresses";  //获取历史地址

    /**
     * ADDRESS_GET_REGION keeps camel case in getRegion, while REGION_LIST near the top is the
     * relative user/regionlist. The two are separate paths.
     */
    public static final String ADDRESS_GET_REGION= "/address/getRegion";  //获取地区


}
