package ca.syrinex;

/**
 * The process-wide values the screens hand over to each other: where the user came from, and the
 * entry, info line and player state affichespeech keeps across a pause.
 */
public class starter {
public static String _provenance = "";
public static int _sauve_enregcourant = 0;
public static String _sauve_lblinfos = "";
public static String _sauve_statutlecteur = "";
public static boolean _ilapause = false;
public static String  _process_globals() throws Exception{
_provenance = "";
_sauve_enregcourant = 0;
_sauve_lblinfos = "";
_sauve_statutlecteur = "";
_ilapause = false;
return "";
}
}
