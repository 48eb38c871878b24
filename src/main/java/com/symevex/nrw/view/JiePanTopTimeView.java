/*
 * Draws an intraday price chart: setData turns cumulative volumes into per-entry volumes and picks
 * a price range centred on the previous close, and onDraw paints the border, grid and labels, then
 * the price line, the filled area under it and an average line. drawBorder must run first because
 * it sets topHeight, which the later steps read. drawShangDFX sets shangdfz, the middle-line y
 * that the flat fallback line in onDraw uses. drawTimeLine caches each entry's screen slot on the
 * entity, which onTouchEvent hit-tests to pick curLine for the crosshair that drawCursor paints.
 */
package com.symevex.nrw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.symevex.nrw.R;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.stringutils.StockUtils;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.webstock.stock.entity.TimeLineEntity;
import com.symevex.webstock.stock.entity.TimeLineEntity.MyRectF;

import java.util.ArrayList;

@SuppressLint("DrawAllocation")
public class JiePanTopTimeView<T> extends BaseView<T> {

	private final float drawt = 24;
	/**
	 * Number of horizontal bands; drawShangDFX only styles rows 0 to 4, so the layout fits the
	 * default of 4.
	 */
	private float topNum = 4;
	private float bomNum = 2;
	/**
	 * Number of vertical columns; with 4, three dashed vertical lines are drawn.
	 */
	private float levelNum = 4;
	private float topHeight = 0;
	private float levelDW = 0;
	/**
	 * max starts at 0 and min at Float.MAX_VALUE so the first price replaces both; drawShangDFX
	 * treats these start values as no data and skips the matching labels.
	 */
	private float max = 0;
	private float min = Float.MAX_VALUE;
	/**
	 * Percent change of the axis ends against the previous close; setData gives both the same
	 * value because the range is symmetric.
	 */
	private float maxZF = 0;
	private float minZF = 0;
	private float vmax = 0;
	private float vmin = Float.MAX_VALUE;
	/**
	 * Set while a finger is down; onDraw draws the crosshair only while this is true and curLine
	 * is non-null.
	 */
	boolean CURSOR = false;
	float X = -1;
	float Y = -1;
	ArrayList<TimeLineEntity> list = null;// 数据

	/**
	 * Number of slots across the chart: entry i spans dfw*i to dfw*(i+1) from the left border, so
	 * only the first 240 entries fit inside it.
	 */
	float cout = 240;
	float dfw = 0;// 刻度
	/**
	 * Entry under the last touch; it is kept after the finger lifts, but the crosshair hides
	 * because CURSOR is cleared.
	 */
	TimeLineEntity curLine = null;
	StockHQBJEntity sshq = null;
	/**
	 * y of the middle (previous close) line, set by drawShangDFX; -1 until the first draw.
	 */
	float shangdfz = -1;

	public JiePanTopTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	public JiePanTopTimeView(Context context) {
		super(context);
		setFocusable(true);
	}

	public JiePanTopTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
	}

	/**
	 * Restores the empty-range start values so a new data set is not bounded by the previous set's
	 * extremes.
	 */
	private void defaultdate() {
		maxZF = 0;
		minZF = 0;
		vmax = 0;
		vmin = Float.MAX_VALUE;
		max = 0;
		min = Float.MAX_VALUE;
	}

	public interface refreshCallBack {
		void callback(TimeLineEntity line);
	}

	/**
	 * Entries are changed in place. The list is stored and a redraw requested only when
	 * MyApplication.stockResult holds a quote; otherwise the view keeps its previous list.
	 */
	public void setData(ArrayList<TimeLineEntity> list, StockHQBJEntity sshq) {
		defaultdate();
		this.sshq = sshq;
		for (int i = 0; i < list.size(); i++) {
			// The first cumulative value is used as is; e.g. cumulatives 100, 250, 300 become 100,
			// 150, 50.
			if (i == 0) {
				list.get(i).setVolume(list.get(i).getM_fVolume());
			} else {
				list.get(i).setVolume(
						list.get(i).getM_fVolume()
								- list.get(i - 1).getM_fVolume());
			}
			vmax = Math.max(vmax, list.get(i).getVolume());
			vmin = Math.min(vmin, list.get(i).getVolume());
			max = Math.max(max, list.get(i).getM_fNewPrice());
			min = Math.min(min, list.get(i).getM_fNewPrice());
		}
		// Widens the range so the previous close sits in the middle, with the farther extreme
		// setting the half-height. E.g. close 10, max 10.5, min 9.8: cc 0.5 beats xa 0.2, so min
		// becomes 9.5 and the axis spans 9.5 to 10.5.
		if (MyApplication.stockResult.getHqbj() != null) {
			if (max != min) {
				if (max > MyApplication.stockResult.getHqbj().getM_fLastClose()) {
					float cc = max - MyApplication.stockResult.getHqbj().getM_fLastClose();
					float xa = MyApplication.stockResult.getHqbj().getM_fLastClose() - min;
					if (Math.abs(cc) > xa) {
						min = MyApplication.stockResult.getHqbj().getM_fLastClose() - cc;
					} else {
						max = MyApplication.stockResult.getHqbj().getM_fLastClose() + xa;
					}
				} else if (MyApplication.stockResult.getHqbj().getM_fLastClose() >= max) {
					float cc = MyApplication.stockResult.getHqbj().getM_fLastClose() - min;
					max = MyApplication.stockResult.getHqbj().getM_fLastClose() + cc;
				}
			} else {
				if (max > MyApplication.stockResult.getHqbj().getM_fLastClose()) {
					float sh = max - MyApplication.stockResult.getHqbj().getM_fLastClose();
					float xa = MyApplication.stockResult.getHqbj().getM_fLastClose() - min;
					// With a single price above the close, xa equals -sh, so this test holds and
					// min is mirrored below the close.
					if (Math.abs(sh) >= Math.abs(xa)) {
						min = MyApplication.stockResult.getHqbj().getM_fLastClose() - sh;
					} else {
						max = MyApplication.stockResult.getHqbj().getM_fLastClose() + xa;
					}
				} else if (MyApplication.stockResult.getHqbj().getM_fLastClose() > max) {
					float sh = MyApplication.stockResult.getHqbj().getM_fLastClose() - min;
					max = MyApplication.stockResult.getHqbj().getM_fLastClose() + sh;
				} else if (MyApplication.stockResult.getHqbj().getM_fLastClose() == max) {
					max = MyApplication.stockResult.getHqbj().getM_fLastClose() + 10;
					min = MyApplication.stockResult.getHqbj().getM_fLastClose() - 10;
				}
			}
			// This is the percent change of the top of the axis against the previous close, taken
			// after max is widened above. A previous close of 0 gives an infinite or NaN value;
			// onDraw then draws only a flat line.
			maxZF =  (max - MyApplication.stockResult.getHqbj().getM_fLastClose())
			/ MyApplication.stockResult.getHqbj().getM_fLastClose() * 100;
			// The axis is symmetric about the close, so the downward percent equals the upward
			// one; drawShangDFX prints it with a minus sign.
			minZF = maxZF;
			this.list = list;
			postInvalidate();
		}
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			drawBorder(canvas);// 边框
			drawShangDFX(canvas);// 横坐标
			// When the quote's latest price or previous close is 0, only a flat line at the middle
			// is drawn instead of the series; shangdfz comes from drawShangDFX just above.
			if(MyApplication.stockResult.getHqbj() != null&&(MyApplication.stockResult.getHqbj().getM_fNewPrice()==0||MyApplication.stockResult.getHqbj().getM_fLastClose()==0)){
				Paint yellowp = new Paint();
				yellowp.setColor(Color.argb(255, 197, 194, 0));
				yellowp.setStyle(Style.STROKE);
				yellowp.setAntiAlias(true);
				yellowp.setStrokeWidth(getResources().getDimension(R.dimen.y2));
				canvas.drawLine(BORDERW, shangdfz, getWidth() - BORDERW, shangdfz, yellowp);
			}else if (list != null) {
				drawTimeLine(canvas);// 分时
			}
			if (CURSOR && curLine != null) {
				drawCursor(canvas);// 十字光标
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void drawBorder(Canvas canvas) {
		// The chart uses the whole view height; drawShangDFX, drawTimeLine and getTopH read
		// topHeight.
		topHeight = getHeight();// 上半部高
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(BORDERW);
		paint.setColor(Color.argb(255, 82, 81, 82));
		paint.setStyle(Style.STROKE);
		canvas.drawRect(new RectF(BORDERW, BORDERW, getWidth() - BORDERW,
				getHeight() - BORDERW), paint);// 外边框
	}

	/**
	 * 画横坐标
	 * 
	 * @param canvas
	 */
	private void drawShangDFX(Canvas canvas) {
		// With four bands, rows fall at 0, 1/4, 1/2, 3/4 and the full height.
		float topdh = topHeight / topNum;// 高距
		Paint p = new Paint();
		p.setStyle(Style.STROKE);
		p.setColor(Color.argb(255, 82, 81, 82));
		p.setAntiAlias(true);
		Path path = new Path();
		Paint leftt = new Paint();
		leftt.setTextSize(getResources().getDimension(R.dimen.y22));
		leftt.setAntiAlias(true);
		Paint rightT = new Paint();
		rightT.setTextSize(getResources().getDimension(R.dimen.y22));
		rightT.setTextAlign(Align.RIGHT);
		rightT.setAntiAlias(true);
		Paint cenT = new Paint();
		cenT.setTextSize(getResources().getDimension(R.dimen.y22));
		cenT.setAntiAlias(true);
		for (int i = 0; i < (topNum + 1); i++) {
			p.setStrokeWidth(BORDERW / 2);
			switch (i) {
			case 0:// 顶部
				// max of 0 means no range has been set, so the top labels are skipped.
				if (max == 0) {
					break;
				}
				leftt.setColor(Color.argb(255, 255, 0, 0));
				if (max > 0) {
					canvas.drawText("" + String.format("%.2f", max), BORDERW
							* 2 + getResources().getDimension(R.dimen.y4),
							BORDERW + getStringWH(leftt, "" + max)[1]
									+ getResources().getDimension(R.dimen.y4),
							leftt);// 左上
				}
				rightT.setColor(Color.argb(255, 255, 0, 0));
				// The right-hand label is how far the top of the axis lies above the previous
				// close, in percent.
				canvas.drawText("+"
						+ String.format("%.2f", Math.abs(maxZF)) + "%", getWidth()
						- BORDERW * 2
						- getResources().getDimension(R.dimen.y4), BORDERW
						+ getStringWH(rightT,
								String.format("%.2f", Math.abs(maxZF)) + "%")[1]
						+ getResources().getDimension(R.dimen.y4), rightT);// 右上
				break;
			case 1:// 第一个虚线
				path.moveTo(BORDERW, i * topdh);
				path.lineTo(getWidth() - BORDERW, i * topdh);
				p.setPathEffect(effects);
				canvas.drawPath(path, p);
				break;
			case 2://正中间
				p.setStrokeWidth(BORDERW);
				p.setPathEffect(null);
				// Saved so onDraw's flat fallback line lands on the same y.
				shangdfz = i * topdh;
				canvas.drawLine(BORDERW, shangdfz, getWidth()
						- BORDERW, shangdfz, p);
				cenT.setColor(Color.argb(255, 140, 138, 140));
				// The sentinel checks keep the previous-close label off until setData has set a
				// range.
				if (max != 0 && min != Float.MAX_VALUE) {
					canvas.drawText(String.format("%.2f", MyApplication.stockResult.getHqbj().getM_fLastClose()), BORDERW
							+ getResources().getDimension(R.dimen.y4), (float) (i * topdh
							+ (getStringWH(cenT, "0.00")[1] / 2.0)), cenT);
				}
				break;
			case 3:// 第二个虚线
				path.moveTo(BORDERW, i * topdh);
				path.lineTo(getWidth() - BORDERW, i * topdh);
				p.setPathEffect(effects);
				canvas.drawPath(path, p);
				break;
			case 4:// 底部
				Paint bottom = new Paint();
				bottom.setStyle(Style.STROKE);
				bottom.setColor(Color.argb(255, 82, 81, 82));
				bottom.setStrokeWidth(BORDERW * 2);
				bottom.setAntiAlias(true);
				canvas.drawLine(BORDERW, topdh * i, getWidth() - BORDERW,
						topdh * i, bottom);
				if (min == Float.MAX_VALUE) {
					break;
				}
				leftt.setColor(Color.argb(255, 0, 154, 0));
				canvas.drawText(String.format("%.2f", min), BORDERW * 2
						+ getResources().getDimension(R.dimen.y4), topHeight - BORDERW
						- getResources().getDimension(R.dimen.y4), leftt);// 左下
				rightT.setColor(Color.argb(255, 0, 154, 0));
				canvas.drawText("-"
						+ String.format("%.2f", Math.abs(minZF)) + "%", getWidth()
						- BORDERW * 2
						- getResources().getDimension(R.dimen.y4), topHeight - BORDERW
						- getResources().getDimension(R.dimen.y4), rightT);// 右下
				break;
			default:
				break;
			}
		}
		// One column width; the loop below draws levelNum - 1 inner dashed lines.
		levelDW = (getWidth() - BORDERW * 2) / levelNum;// 一大格
		for (int i = 1; i < levelNum; i++) {
			path.moveTo(BORDERW + (levelDW) * i, BORDERW);
			path.lineTo(BORDERW + (levelDW) * i, getHeight() - BORDERW);
			p.setPathEffect(effects);
			canvas.drawPath(path, p);
		}

	}

	/**
	 * 画分时
	 * 
	 * @param canvas
	 */
	private void drawTimeLine(Canvas canvas) {
		if (list == null)// 无数据
			return;

		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(getResources().getDimension(R.dimen.y1));

		Paint yellow = new Paint();
		yellow.setColor(Color.argb(255, 197, 194, 0));
		yellow.setStyle(Style.STROKE);
		yellow.setAntiAlias(true);
		yellow.setStrokeWidth(2);

		Paint rex = new Paint();
		rex.setColor(Color.argb(100, 69, 158, 249));
		rex.setStyle(Style.FILL);
		rex.setAntiAlias(true);
		rex.setStrokeWidth(getResources().getDimension(R.dimen.y12));

		Path path = new Path();
		// Both gradient colours are the same, so the area under the price line gets one flat
		// colour.
		Shader mShader = new LinearGradient(0, 0, 0, topHeight,
				Color.argb(255, 239, 223, 221), Color.argb(255, 239, 223, 221),
				TileMode.REPEAT);
		rex.setShader(mShader);
		// Width of one slot: cout slots share the width inside the border.
		dfw = (getWidth() - BORDERW * 2) / cout;
		for (int i = 0; i < list.size(); i++) {
			paint.setColor(Color.argb(255, 230, 130, 112));
			paint.setStrokeWidth(getResources().getDimension(R.dimen.y2));
			// Each entry's slot edges and y values are cached on it for onTouchEvent and
			// drawCursor; the average y maps amount divided by 100 times the cumulative volume
			// through the same price scale.
			list.get(i).setMrectF(
					list.get(i).new MyRectF(BORDERW + dfw * i, BORDERW + dfw * i
							+ dfw, getTopH(list.get(i).getM_fNewPrice()),
							getTopH(list.get(i).getM_fAmount()
									/ (list.get(i).getM_fVolume() * 100))));

			// The first entry has no predecessor, so it is drawn as a flat segment and starts the
			// fill path.
			if (i == 0) {
				path.moveTo(list.get(i).getMrectF().getLeft(), list.get(i)
						.getMrectF().getPriceHeight());
				path.lineTo(list.get(i).getMrectF().getRight(), list.get(i)
						.getMrectF().getPriceHeight());
				canvas.drawLine(list.get(i).getMrectF().getLeft(), list.get(i)
						.getMrectF().getPriceHeight(), list.get(i).getMrectF()
						.getRight(), list.get(i).getMrectF().getPriceHeight(),
						paint);// 画价格
				canvas.drawLine(list.get(i).getMrectF().getLeft(), list.get(i)
						.getMrectF().getJxHeight(), list.get(i).getMrectF()
						.getRight(), list.get(i).getMrectF().getJxHeight(),
						yellow);// 画均线
			} else {

				// Later segments run from the previous entry's y at this slot's left edge to this
				// entry's y at its right edge, so the line stays continuous.
				canvas.drawLine(list.get(i).getMrectF().getLeft(), list
						.get(i - 1).getMrectF().getPriceHeight(), list.get(i)
						.getMrectF().getRight(), list.get(i).getMrectF()
						.getPriceHeight(), paint);// 画价格
				canvas.drawLine(list.get(i).getMrectF().getLeft(),
						list.get(i - 1).getMrectF().getJxHeight(), list.get(i)
								.getMrectF().getRight(), list.get(i)
								.getMrectF().getJxHeight(), yellow);// 画均线

				path.lineTo(list.get(i).getMrectF().getRight(), list.get(i)
						.getMrectF().getPriceHeight());
			}
			// After the last point the path drops to the bottom border and returns to the left
			// edge, enclosing the area under the price line for the fill.
			if (i == list.size() - 1) {
				path.lineTo(list.get(i).getMrectF().getRight(), topHeight
						- BORDERW);
				path.lineTo(BORDERW, topHeight - BORDERW);
				path.close();
			}
		}
		canvas.drawPath(path, rex);

	}

	/**
	 * Maps a price to a y, with higher prices higher up: max and min are pinned just inside the
	 * border and other values scale linearly, e.g. with min 9.5, max 10.5 and price 10 the result
	 * is topHeight - BORDERW - topHeight/2.
	 */
	private float getTopH(float value) {

		return value == max ? (BORDERW * 2) : value == min ? (topHeight - BORDERW * 3)
				: (topHeight - BORDERW
						- ((value - min) / (max - min)) * topHeight);
	}

	/**
	 * Returns true in every case so the view keeps receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			CURSOR = true;
			X = event.getX();
			Y = event.getY();
			if (list == null) {
				return true;
			}
			// Only touches inside the chart pick an entry; a touch elsewhere or on a slot edge
			// leaves curLine unchanged and does not redraw.
			if (X > BORDERW && X < getWidth() - BORDERW && Y > BORDERW
					&& Y < topHeight) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getMrectF() != null && curCont(list.get(i).getMrectF(), X)) {
						curLine = list.get(i);
						postInvalidate();
						return true;
					}
				}

			}
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Lifting or cancelling hides the crosshair; curLine keeps its value.
			X = -1;
			Y = -1;
			CURSOR = false;
			postInvalidate();
		}

		return true;
	}

	/**
	 * Bounds are strict, so an x exactly on a slot boundary matches neither slot.
	 */
	private boolean curCont(MyRectF f, float v) {
		if (v > f.getLeft() && v < f.getRight()) {
			return true;
		}
		return false;

	}

	private void drawCursor(Canvas canvas) {
		try {
			Paint cur = new Paint();
			cur.setColor(Color.argb(255, 130, 130, 130));
			cur.setStyle(Style.STROKE);
			cur.setStrokeWidth(BORDERW);
			cur.setAntiAlias(true);
			canvas.drawRect(100f, 100f, 100f, 100f, cur);
			Paint ltpaint = new Paint();
			ltpaint.setColor(Color.argb(255, 3, 3, 3));
			ltpaint.setTextAlign(Align.LEFT);
			ltpaint.setTextSize(getResources().getDimension(R.dimen.y22));
			ltpaint.setStyle(Style.FILL);
			// Measured with a trailing character plus 8 extra pixels of height so the price box is
			// slightly larger than its text.
			float lt[] = getStringWH(ltpaint, " "
					+ String.format("%.2f", curLine.getM_fNewPrice()) + "_");
			lt[1] += 8;
			Paint ltf = new Paint();
			ltf.setColor(Color.argb(255, 136, 136, 136));
			ltf.setStyle(Style.FILL);

			// Centre of the touched slot, where the vertical line goes.
			float x = curLine.getMrectF().getLeft()
					+ (curLine.getMrectF().getRight() - curLine.getMrectF()
							.getLeft()) / 2;
			canvas.drawRect(BORDERW, curLine.getMrectF().getPriceHeight()
					- lt[1] / 2, BORDERW + lt[0], curLine.getMrectF()
					.getPriceHeight() + lt[1] / 2, ltf);
			canvas.drawText(
					" "
							+ String.format("%.2f", curLine.getM_fNewPrice()),
					BORDERW, curLine.getMrectF().getPriceHeight() + lt[1] / 2
							- 6, ltpaint);
			// The horizontal line starts at the price box's right edge so it does not cross the
			// label.
			canvas.drawLine(BORDERW + lt[0],
					curLine.getMrectF().getPriceHeight(), getWidth() - BORDERW,
					curLine.getMrectF().getPriceHeight(), cur);

			// A sample time string sets the label width; near the left or right border the label
			// is pinned inside it, otherwise it is centred on x.
			float btime[] = getStringWH(ltpaint, "_15:30");
			if (x - btime[0] / 2 < BORDERW) {
				canvas.drawRect(BORDERW,
						getHeight(), BORDERW + btime[0],
						getHeight(), ltf);
				canvas.drawText(" "
						+ StockUtils.fsdataFormate(curLine.getM_time()),
						BORDERW,getHeight(),
						ltpaint);

			} else if (btime[0] / 2 + x > getWidth() - BORDERW) {
				canvas.drawRect(getWidth() - BORDERW - btime[0],
						getHeight(), getWidth() - BORDERW,
						getHeight(), ltf);
				ltpaint.setTextAlign(Align.RIGHT);
				canvas.drawText(
						StockUtils.fsdataFormate(curLine.getM_time()) + " ",
						getWidth() - BORDERW,
						getHeight(), ltpaint);

			} else {
				canvas.drawRect(x - btime[0] / 2, getHeight(), x
						+ btime[0] / 2, getHeight(), ltf);
				canvas.drawText(" "
						+ StockUtils.fsdataFormate(curLine.getM_time()), x
						- btime[0] / 2, getHeight(), ltpaint);

			}
			canvas.drawLine(x, BORDERW, x, getHeight() - BORDERW, cur);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The int and float overloads set the same band count.
	 */
	public void setTopNum(int topNum) {
		this.topNum = topNum;
	}

	public float getTopNum() {
		return topNum;
	}

	public void setTopNum(float topNum) {
		this.topNum = topNum;
	}

	public float getBomNum() {
		return bomNum;
	}

	public void setBomNum(float bomNum) {
		this.bomNum = bomNum;
	}

	public void setBomNum(int bomNum) {
		this.bomNum = bomNum;
	}

	public float getTopHeight() {
		return topHeight;
	}

	public void setTopHeight(float topHeight) {
		this.topHeight = topHeight;
	}

	public float getLevelDW() {
		return levelDW;
	}

	public void setLevelDW(float levelDW) {
		this.levelDW = levelDW;
	}

	public float getLevelNum() {
		return levelNum;
	}

	public void setLevelNum(float levelNum) {
		this.levelNum = levelNum;
	}

	public float getMax() {
		return max;
	}

	public void setMax(float max) {
		this.max = max;
	}

	public float getMin() {
		return min;
	}

	public void setMin(float min) {
		this.min = min;
	}

	public float getMaxZF() {
		return maxZF;
	}

	public void setMaxZF(float maxZF) {
		this.maxZF = maxZF;
	}

	public float getMinZF() {
		return minZF;
	}

	public void setMinZF(float minZF) {
		this.minZF = minZF;
	}

}
