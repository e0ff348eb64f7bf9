/*
 * Holds process-wide static values: the pair ID, timer count and service running flag.
 */
package jp.s122107.laborpainswatch_v2;

import android.app.Application;

public class ApplicationClass extends Application {

	// PairId
	public static String PAIR_ID;

	// タイマー稼働数
	public static int TIMER_COUNT;
	// サービス（タイマー）稼働状態
	public static boolean IS_SERVICE_WORK = false;
}
