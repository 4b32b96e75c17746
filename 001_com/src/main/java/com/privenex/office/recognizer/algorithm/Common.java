/*
 * Supplies shared string constants, chiefly regex fragments over a direction string in which every
 * token ends in a comma, such as the "NE,NE,SW," that LineInfo.getString builds. Each compass
 * fragment is a repeated alternation of tokens, and the START and END families open and close a
 * capturing group while tolerating a few stray tokens at either end.
 */
package com.privenex.office.recognizer.algorithm;

@SuppressWarnings("unused")
public class Common {

    public static enum BooleanOperators {AND};
    public static enum Operator {EQ, GT, LT, GTE, LTE};
    public static final String SEMICOLON = ";";
    public static final String COMMA = ",";
    public static final String BRACKET_OPEN = "(";
    public static final String BRACKET_CLOSE = ")";
    public static final String COLON = ":";
    public static final String EMPTY_STRING ="";
    public static final String MUGER_ALGORITHM ="MuGeR";
    public static final String HASH = "#";

    /**
     * Allows at most one stray token of one or two capitals with its comma before the group opens,
     * so a single leading "SW," ahead of the real run is absorbed.
     */
    public static String START = "([A-Z]{1,2}" + COMMA + "){0,1}" + BRACKET_OPEN;

    public static String START_TIGHT = BRACKET_OPEN;

    public static String END = BRACKET_CLOSE + "([A-Z]{1,2}" + COMMA +
    		"){0,1}";

    public static String END_TIGHT = BRACKET_CLOSE + "([A-Z]{1,2}" +
    		COMMA + "){0,1}";

    /**
     * Allows up to five trailing tokens after the group closes, where END allows only one.
     */
    public static String END_LOOSE = BRACKET_CLOSE + "([A-Z]{1,2}" +
    		COMMA + "){0,5}";

    /**
     * Skips up to three leading tokens and opens no group.
     */
    public static String FILTER_START = "([A-Z]{1,2}" + COMMA + "){0,3}";

    /**
     * Matches one or more tokens from this direction and its two compass neighbours, so
     * "N,NE,N,NW," still counts as one run; the seven fields below follow the same rule.
     */
    public static String N = "(N" + COMMA + "|" + "NW" + COMMA + "|" + "NE" + COMMA + ")+";
    public static String NW = "(NW" + COMMA + "|" + "N" + COMMA + "|" + "W" + COMMA + ")+";
    public static String W = "(W" + COMMA + "|" + "NW" + COMMA + "|" + "SW" + COMMA + ")+";
    public static String SW = "(SW" + COMMA + "|" + "W" + COMMA + "|" + "S" + COMMA + ")+";
    public static String S = "(S" + COMMA + "|" + "SW" + COMMA + "|" + "SE" + COMMA + ")+";
    public static String SE = "(SE" + COMMA + "|" + "S" + COMMA + "|" + "E" + COMMA + ")+";
    public static String E = "(E" + COMMA + "|" + "SE" + COMMA + "|" + "NE" + COMMA + ")+";
    public static String NE = "(NE" + COMMA + "|" + "E" + COMMA + "|" + "N" + COMMA + ")+";

    /**
     * Matches only the exact direction repeated, so "N,NE," fails here but matches N.
     */
    public static String N0 = "(N" + COMMA + ")+";
    public static String NW0 = "(NW" + COMMA + ")+";
    public static String W0 = "(W" + COMMA + ")+";
    public static String SW0 = "(SW" + COMMA + ")+";
    public static String S0 = "(S" + COMMA + ")+";
    public static String SE0 = "(SE" + COMMA + ")+";
    public static String E0= "(E" + COMMA + ")+";
    public static String NE0 = "(NE" + COMMA + ")+";

    /**
     * Two-direction sets leave out the third neighbour: "N,NE," matches NNE, while "N,NW," does
     * not.
     */
    public static String NNE = "(N" + COMMA + "|" + "NE" + COMMA + ")+";
    public static String ENE = "(E" + COMMA + "|" + "NE" + COMMA + ")+";
    public static String ESE = "(E" + COMMA + "|" + "SE" + COMMA + ")+";
    public static String SSE = "(S" + COMMA + "|" + "SE" + COMMA + ")+";
    public static String SSW = "(S" + COMMA + "|" + "SW" + COMMA + ")+";
    public static String WSW = "(W" + COMMA + "|" + "SW" + COMMA + ")+";
    public static String WNW = "(W" + COMMA + "|" + "NW" + COMMA + ")+";
    public static String NNW = "(N" + COMMA + "|" + "NW" + COMMA + ")+";
    /**
     * The first 24 constants share their names with the fragment fields above; the rest have no
     * fragment in this class.
     */
    enum Tokens{
    N, NE, E, SE, S, SW, W, NW,
    N0, NE0, E0, SE0, S0, SW0, W0, NW0,
    NNE, ENE, ESE, SSE, SSW, WSW, WNW, NNW,
    //directional
    STRAIGHT, ORTHOGONAL, DIAGONAL,
    //proximity
    PROXIMITY,
    //length
    XMEASUABLE, YMEASUABLE, INCLINATION,
    //special gestures
    HDIRECTION, VDIRECTION, ATANGENT, TANGENT, HEIGHT, LONGTOUCH, ANGLE, AREARATIO

    };
}
