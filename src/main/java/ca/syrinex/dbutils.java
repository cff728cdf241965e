package ca.syrinex;

/**
 * Database helpers module. The app only initializes its process globals; it has none.
 */
public class dbutils {
public static String  _process_globals() throws Exception{
return "";
}
}
