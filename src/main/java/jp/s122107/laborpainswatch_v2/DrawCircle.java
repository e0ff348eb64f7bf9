/*
 * Custom view that draws an open, anti-aliased pink arc with a 30-pixel stroke. Its box is
 * computed on every draw from the view's global visible rectangle, using only the left and right
 * edges. For example, left 0 and right 720 give the box (140, 80, 520, 500): 380 wide and 420
 * tall.
 */
package jp.s122107.laborpainswatch_v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DrawCircle extends View {

	public DrawCircle(Context context,AttributeSet attrs){
		super(context,attrs);
	}

	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);

		//描画範囲と領域をインスタンス化する。
		Rect rect = new Rect();
		//描画範囲を取得する
		this.getGlobalVisibleRect(rect);
		//色をつけてみたり -> ペイントをインスタンス化。

		Paint paint = new Paint();
		paint.setStrokeWidth(30);
		paint.setColor(Color.rgb(255,209,255));
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);

		// top comes from rect.left and bottom from rect.right. Changing the view's width therefore
		// changes both the width and the height of the arc.
		RectF rectF = new RectF(
			rect.left + 140,
			rect.left + 80,
			rect.right - 200,//変更する必要あり
			rect.right - 220 //変更する必要あり
		);

		// Draws 310 degrees starting at -340 (20 degrees clockwise from 3 o'clock).
		canvas.drawArc(rectF, -340, 310, false, paint);
		postInvalidate();

	}




}
