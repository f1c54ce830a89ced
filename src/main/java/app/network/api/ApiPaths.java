/*
 * Holds the relative endpoint paths of the server API and turns them into full request URLs
 * against whichever host is active at the moment of the call. Each URL is
 * SpareHostSwitcher.currentHost, then SpareHostSwitcher.apiVersion ("v4_0/"), then one of the path
 * fields below, joined by plain string concatenation. currentHost starts as
 * HostProvider.getApiHost() when SpareHostSwitcher is first initialised, and switchHostOnFailure
 * later replaces it. As a result, URLs built before and after a request failure can point at
 * different hosts. No host state lives here; it is shared with SpareHostSwitcher and read fresh on
 * every call, so callers need no setup or call order beyond using these members.
 */
package app.network.api;

/**
 * Has only static members, so callers write ApiPaths.buildUrl(ApiPaths.user_login) and never
 * create an instance. The first call to either method triggers SpareHostSwitcher's static
 * initialisation, which is when the starting host is resolved through HostProvider.
 */
public class ApiPaths {
    /**
     * Returns the host plus the version prefix, without any endpoint: with currentHost "H/" it
     * yields "H/v4_0/". The concatenation inserts no separator, so the host value has to end with
     * a slash for the result to be a usable URL. Because currentHost is read on each call, a
     * stored copy of this string goes stale after a host switch; call it again rather than caching
     * it.
     */
    public static String getBaseUrl() {
        // The host part comes from HostProvider.getApiHost. For one specific package_name resource
        // value it returns the saved "local_host" preference, falling back to the host resource;
        // for any other package name it returns the host resource directly. setCurrentHost also
        // writes "local_host", so a switched host survives a restart only in the first case.
        // Otherwise every start begins again from the host resource.
        return SpareHostSwitcher.currentHost + SpareHostSwitcher.apiVersion;
    }
    /**
     * Appends path to the same prefix that getBaseUrl builds, rereading currentHost each time.
     * Trace: with currentHost "H/" and path user_login, the result is "H/v4_0/user/login". An
     * empty path yields the bare base URL, and a null path appends the text "null" through Java
     * string concatenation instead of throwing. Paths carry no leading slash because the version
     * prefix already ends with one; adding a slash would produce "v4_0//".
     */
    public static String buildUrl(String path){
        // The host can change between two calls. switchHostOnFailure is given the failing
        // request's host and acts only if currentHost contains it, so failures reported for an
        // already-abandoned host are ignored. It moves from the default host to spare_host[0],
        // from spare i to spare i+1, and from the last spare back to the default. With spares [A,
        // B], repeated failures walk default → A → B → default. A currentHost missing from the
        // spare list gets index -1, which is below size-1, so it moves to A. Nothing changes when
        // the spare array is empty or its first entry is empty.
        return SpareHostSwitcher.currentHost + SpareHostSwitcher.apiVersion + path;
    }
    /**
     * Each field is a path relative to the versioned base, written as section/action and meant to
     * be passed to buildUrl. The fields are public static but not final, so any code can reassign
     * one at runtime, and every later buildUrl call with that field uses the new value.
     */
    public static String user_list = "user/list";
    public static String admin_side = "admin/side";
    public static String side_like = "side/like";
    public static String wallet_cash_index = "wallet/cash-index";
    public static String group_group_notice = "group/group-notice";
    public static String fenlei_delete_info = "fenlei/delete-info";
    public static String user_edit = "user/edit";
    public static String side_collect = "side/collect";
    public static String forum_get_forum = "forum/get-forum";
    public static String group_apply_info = "group/apply-info";
    public static String fenlei_unsale = "fenlei/unsale";
    public static String user_profile_judge = "user/profile-judge";
    public static String side_topic_user_list = "side/topic-user-list";
    public static String order_get_order_for_pay = "order/get-order-for-pay";
    public static String group_can_add = "group/can-add";
    public static String fenlei_deal = "fenlei/deal";
    public static String user_change_mobile = "user/change-mobile";
    public static String side_like_user_list = "side/like-user-list";
    public static String order_pay_result = "order/pay-result";
    public static String group_apply_add = "group/apply-add";
    public static String fenlei_collections = "fenlei/collections";
    public static String user_select_cover = "user/select-cover";
    public static String side_post_topic_list = "side/post-topic-list";
    public static String wallet_buy_gold = "wallet/buy-gold";
    public static String group_apply_verify = "group/apply-verify";
    public static String fenlei_collect = "fenlei/collect";
    public static String user_third_login = "user/third-login";
    public static String side_post_search_topic = "side/post-search-topic";
    public static String wallet_recharge = "wallet/recharge";
    public static String group_info_for_apply = "group/info-for-apply";
    public static String fenlei_my_history = "fenlei/my-history";
    public static String user_badman_list = "user/badman-list";
    public static String side_delete = "side/delete";
    public static String order_pay_order = "order/pay-order";
    public static String evnelope_user_evnelope = "evnelope/user-evnelope";
    public static String fenlei_del_my_history = "fenlei/del-my-history";
    public static String user_gold_level = "user/gold-level";
    public static String side_follow_topic = "side/follow-topic";
    public static String wallet_third_party = "wallet/third-party";
    public static String evnelope_confirm_receive = "evnelope/confirm-receive";
    public static String fenlei_buy_top = "fenlei/buy-top";
    public static String user_set_reward_text = "user/set-reward-text";
    public static String side_reply = "side/reply";
    public static String user_send_my_verify_code = "user/send-my-verify-code";
    public static String evnelope_consume = "evnelope/consume";
    public static String fenlei_buy_refresh = "fenlei/buy-refresh";
    public static String user_remote_avatar = "user/remote-avatar";
    public static String side_delete_reply = "side/delete-reply";
    public static String user_verify_my_phone_code = "user/verify-my-phone-code";
    public static String side_index = "side/index";
    public static String fenlei_publish = "fenlei/publish";
    public static String user_jiaoyou_info = "user/jiaoyou-info";
    public static String meet_list = "meet/list";
    public static String user_bind_third_platform = "user/bind-third-platform";
    public static String home_box_ad = "home/box-ad";
    public static String fenlei_auth_code = "fenlei/auth-code";
    public static String user_tag_list = "user/tag-list";
    public static String meet_recommend_ad = "meet/recommend-ad";
    public static String user_change_pwd = "user/change-pwd";
    public static String log_card_item = "log/card-item";
    public static String fenlei_send_verify_code = "fenlei/send-verify-code";
    public static String user_set_tag = "user/set-tag";
    public static String message_hi_list = "message/hi-list";
    public static String user_reset_pwd = "user/reset-pwd";
    public static String user_profile = "user/profile";
    public static String fenlei_check_verify_code = "fenlei/check-verify-code";
    public static String meet_privacy_status = "meet/privacy-status";
    public static String message_say_hi = "message/say-hi";
    public static String wallet_find_payment_key = "wallet/find-payment-key";
    public static String user_mygift_receive = "user/mygift-receive";
    public static String fenlei_check_publish = "fenlei/check-publish";
    public static String message_chat_permissions_set = "message/chat-permissions-set";
    public static String meet_notice = "meet/notice";
    public static String order_close_order = "order/close-order";
    public static String user_mygift_send = "user/mygift-send";
    public static String fenlei_check_info_order = "fenlei/check-info-order";
    public static String home_privacy_policy = "home/privacy-policy";
    public static String meet_view = "meet/view";
    public static String order_create_order = "order/create-order";
    public static String user_hot_list = "user/hot-list";
    public static String user_service_account_info = "user/service-account-info";
    public static String user_privacy_list = "user/privacy-list";
    public static String meet_view_again = "meet/view-again";
    public static String order_create_for_js = "order/create-for-js";
    public static String side_gift_list = "side/gift-list";
    public static String user_service_account_list = "user/service-account-list";
    public static String user_home_page_privacy_set = "user/home-page-privacy-set";
    public static String meet_choice = "meet/choice";
    public static String tool_city_weather_detail = "tool/city-weather-detail";
    public static String gift_convert_index = "gift/convert-index";
    public static String fenlei_categories = "fenlei/categories";
    public static String meet_edit = "meet/edit";
    public static String meet_vip_shop_view = "meet/vip-shop-view";
    public static String tool_city_weather_more = "tool/city-weather-more";
    public static String gift_convert = "gift/convert";
    public static String fenlei_filter_setting = "fenlei/filter-setting";
    public static String home_activities = "home/activities";
    /**
     * The only path here that ends in a query prefix, so callers append the thread id directly.
     * For example, buildUrl(wap_view_thread) + 42 gives "...v4_0/wap/view-thread?tid=42". Any
     * further query parameter appended after the id has to start with '&', not '?'.
     */
    public static String wap_view_thread = "wap/view-thread?tid=";
    public static String tool_city_more = "tool/city-more";
    public static String gift_convert_list = "gift/convert-list";
    public static String site_check_share_word = "site/check-share-word";
    public static String home_get_recommend = "home/get-recommend";
    public static String forum_get_hot_threads = "forum/get-hot-threads";
    public static String reward_reward_list = "reward/reward-list";
    public static String meet_my_meet = "meet/my-meet";
    public static String fenlei_search_group = "fenlei/search-group";
    public static String site_discover = "site/discover";
    public static String forum_get_threads = "forum/get-threads";
    public static String tool_weather = "tool/weather";
    public static String meet_drop_like = "meet/drop-like";
    public static String fenlei_search = "fenlei/search";
    public static String meet_stranger_liker_list = "meet/stranger-liker-list";
    public static String forum_collect_forum = "forum/collect-forum";
    public static String home_get_tabs = "home/get-tabs";
    public static String gift_dialog = "gift/dialog";
    public static String message_chat_init = "message/chat-init";
    public static String meet_my_liker_list = "meet/my-liker-list";
    public static String forum_forums = "forum/forums";
    public static String home_tab_data = "home/tab-data";
    public static String gift_send = "gift/send";
    public static String user_change_service_notice_status = "user/change-service-notice-status";
    public static String side_near_user_list = "side/near-user-list";
    /**
     * Holds the same string as forum_collect_forum, so both fields reach one endpoint. Since
     * neither is final, the two can diverge if only one of them is reassigned.
     */
    public static String forum_collect_forum_alt = "forum/collect-forum";
    public static String subject_new_index = "subject/new-index";
    public static String package_detail = "package/detail";
    public static String fenlei_keywords = "fenlei/keywords";
    public static String user_near_list = "user/near-list";
    public static String forum_get_subforums = "forum/get-subforums";
    public static String forum_recommend_result = "forum/recommend-result";
    public static String package_send = "package/send";
    public static String user_auth_info = "user/auth-info";
    public static String admin_side_reply = "admin/side-reply";
    public static String user_get_user_info = "user/get-user-info";
    public static String forum_forum_info = "forum/forum-info";
    public static String forum_delete_my_thread = "forum/delete-my-thread";
    public static String package_recv = "package/recv";
    public static String fenlei_my_cost_record = "fenlei/my-cost-record";
    public static String user_followers = "user/followers";
    public static String forum_post_new_thread = "forum/post-new-thread";
    public static String user_national_mobile = "user/national-mobile";
    public static String package_open = "package/open";
    public static String user_in_black = "user/in-black";
    public static String admin_thread = "admin/thread";
    public static String user_badman = "user/badman";
    public static String forum_collect_thread = "forum/collect-thread";
    public static String user_find_pwd = "user/find-pwd";
    public static String package_record = "package/record";
    public static String fenlei_user_group_info = "fenlei/user-group-info";
    public static String admin_thread_reply = "admin/thread-reply";
    public static String site_welcome = "site/welcome-to-acmesoft";
    public static String forum_ping_thread = "forum/ping-thread";
    public static String user_contacts = "user/contacts";
    public static String user_register_easemob = "user/register-easemob";
    public static String fenlei_check_category_4_publish = "fenlei/check-category-4-publish";
    /**
     * Unlike wap_view_thread, this path carries no query prefix, so a caller appending query
     * parameters has to supply the '?' itself.
     */
    public static String wap_view_thread_advance = "wap/view-thread-advance";
    public static String message_message_list = "message/message-list";
    public static String forum_reply_thread = "forum/reply-thread";
    public static String user_memo = "user/memo";
    public static String user_send_email_code = "user/send-email-code";
    public static String fenlei_identity_auth = "fenlei/identity-auth";
    public static String message_message_list_del = "message/message-list-del";
    public static String reward_reward = "reward/reward";
    public static String group_info = "group/info";
    public static String user_change_email = "user/change-email";
    public static String user_toggle_attaches = "user/toggle-attaches";
    public static String user_login = "user/login";
    public static String user_allow_open_image_verifycode = "user/allow-open-image-verifycode";
    public static String message_list_gold = "message/list-gold";
    public static String reward_user_info = "reward/user-info";
    public static String group_create = "group/create";
    public static String user_send_my_email_code = "user/send-my-email-code";
    public static String fenlei_user_infoes = "fenlei/user-infoes";
    public static String user_authcode = "user/authcode";
    public static String message_jiaoyou_message_list = "message/jiaoyou-message-list";
    public static String site_share_sum = "site/share-sum";
    public static String group_can_create = "group/can-create";
    public static String user_verify_my_email_code = "user/verify-my-email-code";
    public static String user_profile_chatgroup_switch = "user/profile-chatgroup-switch";
    public static String user_check_verify_code = "user/check-verify-code";
    public static String message_jiaoyou_message_list_del = "message/jiaoyou-message-list-del";
    public static String site_update_remote = "site/update-remote";
    public static String group_modify = "group/modify";
    public static String forum_get_forum_index = "forum/get-forum-index";
    public static String fenlei_info_status = "fenlei/info-status";
    public static String user_send_verify_code = "user/send-verify-code";
    public static String message_alert_set_list = "message/alert-set-list";
    public static String user_send_for_login = "user/send-for-login";
    public static String group_modify_notice = "group/modify-notice";
    public static String message_chat_privacy_check = "message/chat-privacy-check";
    public static String user_register = "user/register";
    public static String message_alert_set_change = "message/alert-set-change";
    public static String user_verifycode_login = "user/verifycode-login";
    public static String group_group_user_list = "group/group-user-list";
    public static String user_find_pwd_by_email = "user/find-pwd-by-email";
    public static String user_check_username = "user/check-username";
    public static String user_del_lbs_info = "user/del-lbs-info";
    public static String user_default_avatar = "user/default-avatar";
    public static String group_search_user = "group/search-user";
    public static String wallet_find_payment_key_by_email = "wallet/find-payment-key-by-email";
    public static String user_my_collections = "user/my-collections";
    public static String tag_hot_list = "tag/hot-list";
    public static String wallet_account = "wallet/account";
    public static String group_follow_user_list = "group/follow-user-list";
    public static String user_center = "user/center";
    public static String user_delete_collection = "user/delete-collection";
    public static String side_search_topic = "side/search-topic";
    public static String wallet_bill_list = "wallet/bill-list";
    public static String group_my_group = "group/my-group";
    public static String auth_list = "auth/list";
    public static String user_is_login = "user/is-login";
    public static String side_new_topics = "side/new-topics";
    public static String reward_my_list = "reward/my-list";
    public static String group_my_all_group = "group/my-all-group";
    public static String user_profile_chatgroup = "user/profile-chatgroup";
    public static String user_bind_platform_account = "user/bind-platform-account";
    public static String side_recommend_ad = "side/recommend-ad";
    public static String wallet_bill_info = "wallet/bill-info";
    public static String group_list = "group/list";
    public static String auth_tag_switch = "auth/tag-switch";
    public static String site_start_ad = "site/start-ad";
    public static String side_follow_side_list = "side/follow-side-list";
    public static String address_list = "address/list";
    public static String group_create_info = "group/create-info";
    public static String tool_upload_token = "tool/upload-token";
    /**
     * Same string as user_list, so both fields resolve to the same endpoint URL.
     */
    public static String user_list_alt = "user/list";
    public static String side_topics_rank = "side/topics-rank";
    public static String address_delete = "address/delete";
    public static String group_close = "group/close";
    public static String tool_download_token = "tool/download-token";
    public static String user_gallery = "user/gallery";
    public static String side_hot_user_list = "side/hot-user-list";
    public static String address_add = "address/add";
    public static String group_quit = "group/quit";
    public static String side_video_list = "side/video-list";
    public static String user_follow = "user/follow";
    public static String side_get_sides_by_position = "side/get-sides-by-position";
    public static String address_modify = "address/modify";
    public static String group_create_again = "group/create-again";
    public static String side_reply_list = "side/reply-list";
    public static String user_friends = "user/friends";
    public static String side_hot_list = "side/hot-list";
    public static String address_set_default = "address/set-default";
    public static String group_invite_user = "group/invite-user";
    public static String fenlei_index = "fenlei/index";
    public static String user_my_threads = "user/my-threads";
    public static String side_topic_new_list = "side/topic-new-list";
    public static String address_get_provinces = "address/get-provinces";
    public static String group_del_user = "group/del-user";
    public static String fenlei_info_list = "fenlei/info-list";
    public static String user_message_list = "user/message-list";
    public static String side_topic_hot_list = "side/topic-hot-list";
    public static String address_get_cities = "address/get-cities";
    public static String group_change_search = "group/change-search";
    public static String fenlei_pre_publish = "fenlei/pre-publish";
    public static String user_delete_message = "user/delete-message";
    public static String side_view = "side/view";
    public static String address_get_areas = "address/get-areas";
    public static String group_at_user_list = "group/at-user-list";
    public static String fenlei_operate_setting = "fenlei/operate-setting";
    public static String user_my_side_replies = "user/my-side-replies";
    public static String side_my_topics = "side/my-topics";
    public static String wallet_cash_apply = "wallet/cash-apply";
    public static String group_is_forbid = "group/is-forbid";
    public static String fenlei_my_infoes = "fenlei/my-infoes";
    public static String user_my_sides = "user/my-sides";
    public static String side_create = "side/create";
    public static String wallet_gift_list = "wallet/gift-list";
    public static String group_search = "group/search";
    /**
     * Last path in the table. Fields are looked up by name, so their order has no effect. A new
     * endpoint needs only its relative path, because buildUrl supplies the host and version.
     */
    public static String fenlei_refresh = "fenlei/refresh";

}
