/*
 * Parser splits a gesture expression at its first ';' into a direction part and a constraint part.
 * createPattern turns the comma-separated direction tokens into a regular expression, builds it on
 * the first call and returns the same Pattern after that. isAvailableConstraints checks the
 * AND-joined "left operator right" clauses against a Stats object. Each operand is either a number
 * or a Tokens name that parseDirection reads from the Stats getters.
 */
package com.privenex.office.recognizer.algorithm;

import com.privenex.office.recognizer.trace.Node;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class Parser {
	// mstrExpression = mstrDirectionExpression + ";" + mstrConstraintExpression;
	private String mstrExpression;
	/**
	 * Text before the first ';', made of comma-separated Node.Dir names and bare parentheses.
	 */
	private String mstrDirectionExpression;
	/**
	 * Text after the first ';'; empty when there is no usable ';', and then every constraint check
	 * passes.
	 */
	private String mstrConstraintExpression;
	/**
	 * Cache filled by the first createPattern call and returned unchanged by later calls.
	 */
	private Pattern mPattern;
	/**
	 * Chooses START_TIGHT/END_TIGHT over START/END around the generated pattern.
	 */
	private boolean mStrictParseMode;
	
	// strictParseMode : strictParse 모드 여부. strictParse 모드의 경우 시작과 끝점을 명확하게함.
	public Parser(String expression, boolean aStrictParseMode) {
		this.mStrictParseMode = aStrictParseMode;
		this.mstrExpression = expression.trim();
		
		// The test is > 0, so a ';' at index 0 does not split and the whole text becomes the
		// direction part; e.g. "N,E;N GT 2" gives direction "N,E" and constraint "N GT 2".
		if(mstrExpression.indexOf(";") > 0) {
			this.mstrDirectionExpression = mstrExpression.substring(0, mstrExpression.indexOf(";"));
			this.mstrConstraintExpression = mstrExpression.substring(mstrExpression.indexOf(";") + 1);
		} else {
			this.mstrDirectionExpression = mstrExpression;
			this.mstrConstraintExpression = "";
		}
	}

	public Pattern createPattern() {
		// Pattern을 생성한다.
		if(mPattern == null) {
			StringTokenizer oTokenizer = new StringTokenizer(mstrDirectionExpression, ",");
			StringBuilder oStringBuilder = new StringBuilder();
	
			if(mStrictParseMode) {
				oStringBuilder.append(Common.START_TIGHT);
			} else {
				oStringBuilder.append(Common.START);
			}
			
			while (oTokenizer.hasMoreTokens()) {
				String token = oTokenizer.nextToken();
				// Parentheses pass into the regex unchanged, so groups in the expression become
				// regex groups.
				if (token.trim().equals("(")) {
					oStringBuilder.append("(");
				} else if (token.trim().equals(")")) {
					oStringBuilder.append(")");
				} else {
					Node.Dir eDir = getDir(token);
					// A token that matches no Node.Dir name is dropped without an error.
					if(eDir != null) {
						oStringBuilder.append(getDirToString(eDir));
					}
				}
			}
			
			if(mStrictParseMode) {
				oStringBuilder.append(Common.END_TIGHT);
			} else {
				oStringBuilder.append(Common.END);
			}
			mPattern = Pattern.compile(oStringBuilder.toString());
			return mPattern;
		}

		return mPattern;
	}

	public boolean isAvailableConstraints(Stats aStrokeState) {
		// Each "AND" becomes '#' so the clauses can be split apart; e.g. "N GT 2 AND E LTE 1.5"
		// gives "N GT 2" and "E LTE 1.5".
		String strExpression = mstrConstraintExpression.replace(Common.BooleanOperators.AND.name(), "#");
		StringTokenizer strExpressionTokenizer = new StringTokenizer(strExpression, "#");

		while (strExpressionTokenizer.hasMoreTokens()) {
			String thisExpression = strExpressionTokenizer.nextToken().trim();
			StringTokenizer tokenizer = new StringTokenizer(thisExpression);
			// A clause that does not split into exactly three whitespace-separated tokens is
			// ignored, not treated as a failure.
			if (tokenizer.countTokens() != 3) continue;

			double left = parseToken(tokenizer.nextToken().trim(), aStrokeState);
			// Operator text must match a Common.Operator constant name exactly, or valueOf throws
			// IllegalArgumentException.
			Common.Operator op = Common.Operator.valueOf(tokenizer.nextToken().trim());
			double right = parseToken(tokenizer.nextToken().trim(), aStrokeState);

			// Stops at the first false clause, so the whole constraint is a logical AND.
			if (!parseComparison(op, left, right)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 입력 문자열로부터 값을 혹은 총과 토큰값을 갖는 변수 따오기
	 * 
	 * @param aToken
	 *            입력 문자열, 토큰 또는 값
	 * @param aStats
	 *            Stats 객체
	 * @return 문자열 혹은 토큰에 대한 실제 값
	 */
	private double parseToken(String aToken, Stats aStats) {
		// Numeric text is used as a literal. Any other text must be an exact Common.Tokens name,
		// or valueOf throws IllegalArgumentException.
		if (isDoubleValue(aToken)) {
			return Double.parseDouble(aToken);
		} else {
			Common.Tokens oToken = Common.Tokens.valueOf(aToken);
			if (oToken != null) {
				return parseDirection(oToken, aStats);
			}
		}
		return 0;
	}

	private static boolean isDoubleValue(String aToken) {
		try {
			// Accepts whatever Double.parseDouble accepts, including forms such as "1e3" and
			// "NaN".
			Double.parseDouble(aToken);
			return true;
		} catch (Exception e1) {
			return false;
		}
	}

	public static double parseDirection(Common.Tokens aToken, Stats aStrokeStats) {
		// Maps a token to one Stats measurement; any Tokens constant not listed here yields 0.
		switch (aToken) {
		case N:
			return aStrokeStats.getNorthCount();
		case NE:
			return aStrokeStats.getNorthEastCount();
		case E:
			return aStrokeStats.getEastCount();
		case SE:
			return aStrokeStats.getSouthEastCount();
		case S:
			return aStrokeStats.getSouthCount();
		case SW:
			return aStrokeStats.getSouthWestCount();
		case W:
			return aStrokeStats.getWestCount();
		case NW:
			return aStrokeStats.getNorthWestCount();
		case NNE:
			return aStrokeStats.getNorthNorthEastCount();
		case ENE:
			return aStrokeStats.getEastNorthEastCount();
		case ESE:
			return aStrokeStats.getEastSouthEastCount();
		case SSE:
			return aStrokeStats.getSouthSouthEastCount();
		case SSW:
			return aStrokeStats.getSouthSouthWestCount();
		case WSW:
			return aStrokeStats.getWestSouthWestCount();
		case WNW:
			return aStrokeStats.getWestNorthWestCount();
		case NNW:
			return aStrokeStats.getNorthNorthWestCount();
		case STRAIGHT:
			return aStrokeStats.getStright();
		case ORTHOGONAL:
			return aStrokeStats.getOrthogonalCount();
		case DIAGONAL:
			return aStrokeStats.getDiagonalCount();
		case PROXIMITY:
			return aStrokeStats.getProximity();
		case XMEASUABLE:
			return aStrokeStats.getHMeasurablity();
		case YMEASUABLE:
			return aStrokeStats.getVMeasurablity();
		case INCLINATION:
			return aStrokeStats.getInclination();
		case HDIRECTION:
			return aStrokeStats.getHDirection();
		case VDIRECTION:
			return aStrokeStats.getVDirection();
		case ATANGENT:
			return aStrokeStats.getATangent();
		case TANGENT:
			return aStrokeStats.getTangent();
		case HEIGHT:
			return aStrokeStats.getHeight();
		case LONGTOUCH:
			return aStrokeStats.getLongTouch();
		case ANGLE:
			return aStrokeStats.getAngle();
		case AREARATIO:
			return aStrokeStats.getAreaRatio();
		}
		return 0;
	}

	public static boolean parseComparison(Common.Operator aOperator, double aLeft, double aRight) {
		// Returns true only when the named relation holds; an operator not listed here always
		// yields false.
		switch (aOperator) {
		case EQ:
			if (!(aLeft == aRight))
				return false;
			break;
		case GT:
			if (!(aLeft > aRight))
				return false;
			break;
		case LT:
			if (!(aLeft < aRight))
				return false;
			break;
		case GTE:
			if (!(aLeft >= aRight))
				return false;
			break;
		case LTE:
			if (!(aLeft <= aRight))
				return false;
			break;
		default:
			return false;
		}
		return true;
	}

	// 방향을 문자열로 반환
	public static String getDirToString(Node.Dir aDirection) {
		String strReturn = "";
		// Node.Dir constants not listed here map to the empty string, so they add nothing to the
		// pattern.
		switch (aDirection) {
		case N:
			strReturn = Common.N;
			break;
		case NE:
			strReturn = Common.NE;
			break;
		case E:
			strReturn = Common.E;
			break;
		case SE:
			strReturn = Common.SE;
			break;
		case S:
			strReturn = Common.S;
			break;
		case SW:
			strReturn = Common.SW;
			break;
		case W:
			strReturn = Common.W;
			break;
		case NW:
			strReturn = Common.NW;
			break;
		case N0:
			strReturn = Common.N0;
			break;
		case NE0:
			strReturn = Common.NE0;
			break;
		case E0:
			strReturn = Common.E0;
			break;
			case SE0:
			strReturn = Common.SE0;
			break;
		case S0:
			strReturn = Common.S0;
			break;
		case SW0:
			strReturn = Common.SW0;
			break;
		case W0:
			strReturn = Common.W0;
			break;
		case NW0:
			strReturn = Common.NW0;
			break;
		case NNE:
			strReturn = Common.NNE;
			break;
		case ENE:
			strReturn = Common.ENE;
			break;
		case ESE:
			strReturn = Common.ESE;
			break;
		case SSE:
			strReturn = Common.SSE;
			break;
		case SSW:
			strReturn = Common.SSW;
			break;
		case WSW:
			strReturn = Common.WSW;
			break;
		case WNW:
			strReturn = Common.WNW;
			break;
		case NNW:
			strReturn = Common.NNW;
			break;
		}
		return strReturn;
	}

	public static Node.Dir getDir(String aToken) {
		for (Node.Dir eDir : Node.Dir.values()) {
			// Exact, case-sensitive match on the constant name after trimming; returns null when
			// no constant matches.
			if (eDir.name().equals(aToken.trim()))
				return eDir;
		}
		return null;
	}
}
