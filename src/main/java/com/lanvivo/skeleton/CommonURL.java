/*
 * Builds every server endpoint by appending a script path to one base URL. The base is read from
 * the system property "portal.url" when the class initializes, with a built-in default. Because
 * all constants are static finals, they are fixed at that point and later property changes have no
 * effect. The class also holds the integer codes for notification kinds.
 */
package com.lanvivo.skeleton;

public class CommonURL {

	public static final String __URL = System.getProperty("portal.url", "https://portal.example/client/");
    /**
     * Constants ending in "?" expect the caller to append query parameters; those already holding
     * "?tab=..." need further parameters joined with "&".
     */
    public static final String APP_URL_USERS = __URL + "user.php?";
	public static final String APP_URL_FORGET = __URL + "password.php?tab=forget";
    public static final String APP_URL_SHARE = __URL + "share.php?";
    public static final String APP_URL_RESET_PASSWORD = __URL + "reset.php?";
    public static final String APP_URL_OPENING = __URL + "opening2.php";
    public static final String APP_URL_SET_CARD = __URL + "get.php";
    public static final String APP_URL_PRICES = __URL + "price.php";
    public static final String APP_URL_CALL = __URL + "location.php";
    public static final String APP_URL_LOCATION = __URL + "location1.php";
    public static final String APP_URL_SPECIAL_OFFER = __URL + "offers.php";
    public static final String APP_URL_ALL = __URL + "all.php";
    public static final String APP_URL_ABOUT = __URL + "about.php";
    public static final String APP_URL_CONTACT_US = __URL + "contact.php";
    public static final String APP_URL_GALLERY = __URL + "gallery.php";
    public static final String APP_URL_ALERT = __URL + "alerts.php";
    public static final String APP_URL_FRIENDS = __URL + "friends.php?";
    public static final String APP_URL_BOOLS = __URL + "bools.php";
    public static final String APP_URL_REFER = __URL + "refer.php";
    public static final String APP_URL_VISIT = __URL + "visit.php";
    public static final String APP_URL_VISIT_QR = __URL + "visit.php?tab=visit1";
    public static final String APP_URL_NOTIFICATION = __URL + "1notifications.php";
    public static final String APP_URL_BOOK_TIME = __URL + "last_book.php";
    public static final String APP_URL_RESET_KEY = __URL + "reset_key.php";
    public static final String APP_URL_GET_PERSONAL_MSG = __URL + "messages.php?";
    public static final String APP_URL_GET_STYLIST = __URL + "get_stylish.php";
    public static final String APP_URL_ADD_REVIEW_ITEM = __URL + "insert_review.php";
    public static final String APP_URL_GET_REVIEW_LIST = __URL + "get_reviews.php";
    public static final String APP_URL_DELETE_PERSONAL_MSG = __URL + "delete_message.php?";
    
    /**
     * The notification kinds use codes 0, 1 and 3, so a comparison must use these constants rather
     * than assume consecutive values.
     */
    public static final int NOTIFICATION_MSG_PERSONAL = 0;
    public static final int NOTIFICATION_MSG_LOCAL = 1;
    public static final int NOTIFICATION_MSG_GEO = 3;
}
