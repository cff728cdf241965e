package ca.syrinex;

/**
 * Cross-platform view helpers module. The app only initializes its process globals; it has none.
 */
public class xuiviewsutils {
public static String  _process_globals() throws Exception{
return "";
}
}
