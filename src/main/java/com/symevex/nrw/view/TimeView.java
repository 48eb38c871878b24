/*
 * Draws an intraday stock chart: an upper price area on the top two thirds of the view and a lower
 * volume area above a strip of time labels. setData turns cumulative volumes into per-point
 * volumes and finds the price and volume extremes. It then widens the price range so the previous
 * close from MyApplication.stockResult sits midway, stores the list and asks for a redraw. onDraw
 * lays out the frame and grid first, because those steps set topHeight, bomHeight, bomtxtHeight
 * and topLineY, which later steps read. drawTimeLine stores each point's rectangle on its entity;
 * onTouchEvent uses these rectangles to pick the point under the finger, and drawCursor draws a
 * crosshair for it.
 */
package com.symevex.nrw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.symevex.nrw.R;
import com.symevex.nrw.app.MyApplication;
import com.symevex.nrw.stringutils.StockUtils;
import com.symevex.stringUtil.StringPars;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.webstock.stock.entity.TimeLineEntity;

import java.util.ArrayList;

@SuppressLint("DrawAllocation")
public class TimeView<T> extends BaseView<T> {

	/**
	 * Number of bands in the price area; drawShangDFX draws topNum + 1 lines, but its switch only
	 * handles indexes 0 to 4.
	 */
	private float topNum = 4;
	/**
	 * Number of bands in the volume area; drawXiaDFX draws bomNum - 1 dashed lines between them.
	 */
	private float bomNum = 2;
	/**
	 * Number of vertical divisions; with 4, drawShangDFX draws 3 inner vertical lines.
	 */
	private float levelNum = 4;

	/**
	 * These three heights are recomputed by drawBorder on every draw, so values given through
	 * their setters last only until the next onDraw.
	 */
	private float topHeight = 0;
	private float bomHeight = 0;
	private float bomtxtHeight = 0;
	
	private float levelDW = 0;

	private final float drawt = 24;
	/**
	 * min starts at Float.MAX_VALUE so the first Math.min picks up the first price; the drawing
	 * code checks min != Float.MAX_VALUE and max != 0 to tell whether any data has been set.
	 */
	private float max = 0f, min = Float.MAX_VALUE;
	private float maxZF = 0f, minZF = 0f;
	private float vmax = 0f, vmin = Float.MAX_VALUE;

	public TimeView(Context context) {
		super(context);
		setFocusable(true);
	}

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	public TimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
	}

	/**
	 * CURSOR stays true while a finger is down or moving; X and Y hold the last touch position, or
	 * -1 after release.
	 */
	boolean CURSOR = false;
	float X = -1, Y = -1;

	public interface refreshCallBack {
		public void callback(TimeLineEntity curl);
	}



	/**
	 * Stays null until setData finds a quote in MyApplication.stockResult; drawing and touch
	 * handling skip the series while it is null.
	 */
	ArrayList<TimeLineEntity> list = null;

	/**
	 * The width is split into 240 fixed slots, one per point, whatever the list size, so a shorter
	 * list fills only the left part. E.g. an inner width of 480 px gives slots 2 px wide.
	 */
	float cout = 240;
	float dotWidth = 0;
	/**
	 * Resets the extremes so each setData starts fresh; without it, the previous data's range
	 * would carry into the new scale.
	 */
	private void defaultdate() {
		maxZF = 0f;
		minZF = 0f;
		vmax = 0f;
		vmin= Float.MAX_VALUE;
		max = 0f;
		min = Float.MAX_VALUE;
	}

	/**
	 * Point under the cursor, chosen in onTouchEvent; drawCursor reads its rectangle, so it must
	 * come from a list already drawn once.
	 */
	TimeLineEntity curLine = null;
	StockHQBJEntity stockSnapshot = null;

	/**
	 * The list must be non-null. The extremes are updated even when no quote is present, but the
	 * list is stored and a redraw requested only when getHqbj() is non-null.
	 */
	public void setData(ArrayList<TimeLineEntity> list,
			StockHQBJEntity stockSnapshot) {
		defaultdate();
		this.stockSnapshot = stockSnapshot;

		// getM_fVolume() is cumulative, so each point's own volume is the difference from the
		// previous point. E.g. cumulative 100, 250, 300 gives 100, 150, 50.
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				list.get(i).setVolume(list.get(i).getM_fVolume());
			} else {

				// 每分钟
				list.get(i).setVolume(
						list.get(i).getM_fVolume()
								- list.get(i - 1).getM_fVolume());
			}

			// vmax starts at 0 and vmin at Float.MAX_VALUE; VolumeToHeight scales bars between the
			// two.
			vmax = Math.max(vmax, list.get(i).getVolume());
			vmin = Math.min(vmin, list.get(i).getVolume());

			max = Math.max(max, list.get(i).getM_fNewPrice());
			min = Math.min(min, list.get(i).getM_fNewPrice());
		}

		if (MyApplication.stockResult.getHqbj() != null) {
			
			// Both percentages come from the larger distance of max or min from the previous
			// close, which is the half-range once widened. E.g. max 10.30, min 9.50 over close
			// 10.00 gives 5.0 for both.
			maxZF = minZF = Math.max(max - MyApplication.stockResult.getHqbj()
					.getM_fLastClose(), MyApplication.stockResult.getHqbj().getM_fLastClose() - min)
					/ MyApplication.stockResult.getHqbj().getM_fLastClose() * 100;

			// The side nearer the close is pushed out so both sides reach the same distance from
			// it. E.g. close 10.00, max 10.30, min 9.50: cc is 0.30, xa is 0.50, so max becomes
			// 10.50 and the range is 9.50 to 10.50.
			if (max != min) {

				if (max > MyApplication.stockResult.getHqbj()
						.getM_fLastClose()) {
					float cc = max
							- MyApplication.stockResult.getHqbj()
									.getM_fLastClose();
					float xa = MyApplication.stockResult.getHqbj()
							.getM_fLastClose() - min;

					if (Math.abs(cc) > xa) {
						min = MyApplication.stockResult.getHqbj()
								.getM_fLastClose() - cc;
					} else {
						max = MyApplication.stockResult.getHqbj()
								.getM_fLastClose() + xa;
					}

				} else if (MyApplication.stockResult.getHqbj()
						.getM_fLastClose() >= max) {
					// Every price is at or below the close, so max is mirrored above it. E.g.
					// close 10.00 and min 9.60 give max 10.40.
					float cc = MyApplication.stockResult.getHqbj()
							.getM_fLastClose() - min;
					max = MyApplication.stockResult.getHqbj()
							.getM_fLastClose() + cc;
				}

			} else {

				// Every point has the same price, so the range is built around the close alone.
				if (max > MyApplication.stockResult.getHqbj()
						.getM_fLastClose()) {
					float sh = max
							- MyApplication.stockResult.getHqbj()
									.getM_fLastClose();
					float xa = MyApplication.stockResult.getHqbj()
							.getM_fLastClose() - min;

					// Here xa is negative, so the absolute values tie. E.g. close 10.00 and price
					// 10.20 give sh 0.20 and xa -0.20; >= picks the first branch and min becomes
					// 9.80.
					if (Math.abs(sh) >= Math.abs(xa)) {
						min = MyApplication.stockResult.getHqbj()
								.getM_fLastClose() - sh;
					} else {
						max = MyApplication.stockResult.getHqbj()
								.getM_fLastClose() + xa;
					}

				} else if (MyApplication.stockResult.getHqbj()
						.getM_fLastClose() > max) {
					float sh = MyApplication.stockResult.getHqbj()
							.getM_fLastClose() - min;
					max = MyApplication.stockResult.getHqbj()
							.getM_fLastClose() + sh;

				} else if (MyApplication.stockResult.getHqbj()
						.getM_fLastClose() == max) {
					// A single price equal to the close would leave max equal to min; spreading by
					// 10 on each side gives getTopH a nonzero range.
					max = MyApplication.stockResult.getHqbj()
							.getM_fLastClose() + 10;
					min = MyApplication.stockResult.getHqbj()
							.getM_fLastClose() - 10;
				}
			}

			this.list = list;
			// postInvalidate schedules onDraw and may be called from outside the UI thread.
			postInvalidate();
		}

	}

	float topLineY = -1;

	/**
	 * Order matters: drawBorder sets the area heights and drawShangDFX sets topLineY before the
	 * series or the flat line is drawn.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			drawBorder(canvas);
			drawShangDFX(canvas);
			drawXiaDFX(canvas);

			// When the quote has a zero new price or zero last close, only a flat line is drawn at
			// the middle grid line instead of the series.
			if (MyApplication.stockResult.getHqbj() != null
					&& (MyApplication.stockResult.getHqbj().getM_fNewPrice() == 0f || MyApplication.stockResult
							.getHqbj().getM_fLastClose() == 0f)) {

				Paint yellowp = new Paint();
				yellowp.setColor(Color.argb(0xff, 0x3a, 0x97, 0xdd));
				yellowp.setStyle(Paint.Style.STROKE);
				yellowp.setAntiAlias(true);
				yellowp.setStrokeWidth(getResources().getDimension(R.dimen.y2) );
				canvas.drawLine(BORDERW, topLineY, getWidth()
						- BORDERW, topLineY, yellowp);

			} else if (list != null) {
				drawTimeLine(canvas);
			}

			if (CURSOR && curLine != null) {
				drawCursor(canvas);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 边界线
	 * 
	 * @param canvas
	 */
	private void drawBorder(Canvas canvas) {

		// The price area gets two thirds of the view height, and the rest goes to volume and
		// labels.
		topHeight = (float) (getHeight() * 0.6666666666666666);

		bomHeight = getHeight() - topHeight;

		Paint btimeP = new Paint();
		btimeP.setTextSize(getResources().getDimension(R.dimen.y22) );
		btimeP.setColor(getResources().getColor(R.color.stock_black));
		btimeP.setAntiAlias(true);
		// Index 1 of the measured size serves as the label height; it is taken off the volume area
		// below.
		float[] btwh = this.getStringWH(btimeP, "09:30");

		// The three labels are placed at the left edge, the centre and the right edge, each using
		// its own alignment.
		canvas.drawText("09:30", BORDERW,
				getHeight() - BORDERW, btimeP);
		btimeP.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("11:30", getWidth() / 2f, getHeight()
				- BORDERW, btimeP);
		btimeP.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("15:00", (getWidth() - BORDERW),
				getHeight() - BORDERW, btimeP);

		bomHeight -= btwh[1];
		bomtxtHeight = btwh[1];

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(BORDERW);
		paint.setColor(Color.argb(0xff, 0x52, 0x51, 0x52));
		paint.setStyle(Paint.Style.STROKE);
		// The frame stops above the label strip, so the labels sit outside it.
		RectF rectF = new RectF(BORDERW, BORDERW, (getWidth() - (BORDERW)),
				(getHeight() - BORDERW - bomtxtHeight));
		canvas.drawRect(rectF, paint);
	}

	/**
	 * 分时图上半部分分割线
	 * 
	 * @param canvas
	 */
	private void drawShangDFX(Canvas canvas) {
		// Lines are drawn at y = i * topdh. With topNum 4 and topHeight 300, they fall at 0, 75,
		// 150, 225 and 300.
		float topdh = topHeight / topNum;
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.argb(0x00ff, 0x52, 0x51, 0x52));
		p.setAntiAlias(true);
		Path path = new Path();

		Paint leftt = new Paint();
		leftt.setTextSize(getResources().getDimension(R.dimen.y22) );
		leftt.setAntiAlias(true);
		Paint rightT = new Paint();
		rightT.setTextSize(getResources().getDimension(R.dimen.y22) );
		rightT.setTextAlign(Paint.Align.RIGHT);
		rightT.setAntiAlias(true);

		Paint cenT = new Paint();
		cenT.setTextSize(getResources().getDimension(R.dimen.y22) );
		cenT.setAntiAlias(true);

		for (int i = 0; i < topNum + 1; i++) {

			p.setStrokeWidth(BORDERW / 2f);

			switch (i) {
			// Bottom of the price area: a thicker solid line, with the lowest price and the
			// negative percentage above it once data exists.
			case 4:
				Paint bottom = new Paint();
				bottom.setStyle(Paint.Style.STROKE);
				bottom.setColor(Color.argb(0xff, 0x52, 0x51, 0x52));
				bottom.setStrokeWidth(BORDERW * 2);
				bottom.setAntiAlias(true);
				canvas.drawLine(BORDERW, topdh * i, getWidth()
						- BORDERW, topdh * i, bottom);
				if (min != Float.MAX_VALUE) {
					leftt.setColor(Color.argb(0xff, 0, 154, 0));
					canvas.drawText(
							String.format("%.2f", min),(BORDERW*2) + getResources().getDimension(R.dimen.y4), topHeight
									- BORDERW - getResources().getDimension(R.dimen.y4), leftt);
					rightT.setColor(Color.argb(0xff, 0, 154, 0));
					canvas.drawText("-"+String.format("%.2f", Math.abs(minZF)) + "%",
							getWidth() - (BORDERW*2)-getResources().getDimension(R.dimen.y4)
							, topHeight - BORDERW-getResources().getDimension(R.dimen.y4),
							rightT);
				}
				break;
			case 3:
				// Cases 1 and 3 and the vertical lines below add to one shared path that is never
				// reset, so each drawPath strokes every segment added so far.
				path.moveTo(BORDERW, i * topdh);
				path.lineTo(getWidth() - BORDERW, i * topdh);
				p.setPathEffect(effects);
				canvas.drawPath(path, p);
				break;
			// The solid middle line marks the previous close; topLineY is kept for the flat-line
			// case in onDraw.
			case 2:
				p.setStrokeWidth(BORDERW);
				p.setPathEffect(null);
				topLineY = i * topdh;
				canvas.drawLine(BORDERW, topLineY, getWidth()
						- BORDERW, topLineY, p);

				cenT.setColor(Color.argb(0xff, 0x8c, 0x8a, 0x8c));
				if (max != 0f && min != Float.MAX_VALUE) {
					canvas.drawText(String.format("%.2f",
							MyApplication.stockResult.getHqbj().getM_fLastClose()),
							BORDERW+getResources().getDimension(R.dimen.y4),
							(float) (i * topdh + this.getStringWH(cenT, "0.00")[1] / 2.0),
							cenT);

				}
				break;
			case 1:

				path.moveTo(BORDERW, i * topdh);
				path.lineTo(getWidth() - BORDERW, i * topdh);
				p.setPathEffect(effects);
				canvas.drawPath(path, p);
				break;
			// No line is drawn at index 0, since the frame already covers the top; only the
			// highest price and the positive percentage are drawn here.
			case 0:
				if (max != 0f) {
					leftt.setColor(Color.argb(0xff, 255, 0, 0));
					if (max > 0)
						canvas.drawText(
								String.format("%.2f", max),
								BORDERW*2+getResources().getDimension(R.dimen.y4),
								BORDERW + getStringWH(leftt, max + "")[1]+getResources().getDimension(R.dimen.y4), leftt);

					rightT.setColor(Color.argb(0xff, 255, 0, 0));
					canvas.drawText("+"+String.format("%.2f", Math.abs(maxZF)) + "%",
							getWidth() - (BORDERW*2)-getResources().getDimension(R.dimen.y4),
							BORDERW+ this.getStringWH(rightT, String.format("%.2f", Math.abs(maxZF))+ "%")[1]+getResources().getDimension(R.dimen.y4),
							rightT);
				}
				break;
			}

		}

		levelDW = (getWidth() - (BORDERW*2) ) / levelNum;
		for (int i = 1; i < levelNum; i++) {
			path.moveTo(BORDERW+ levelDW * i, BORDERW);
			path.lineTo(BORDERW + levelDW * i, getHeight() - BORDERW
					- bomtxtHeight);
			p.setPathEffect(effects);
			canvas.drawPath(path, p);
		}
	}

	/**
	 * 分时图下半部分分割线
	 * 
	 * @param canvas
	 */
	private void drawXiaDFX(Canvas canvas) {
		Path path = new Path();
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.argb(0xff, 0x52, 0x51, 0x52));
		p.setAntiAlias(true);
		// Height of one volume band; with bomNum 2, one dashed line splits the volume area in
		// half.
		float xdh = bomHeight / bomNum;

		for (int i = 1; i < bomNum; i++) {
			path.moveTo(BORDERW, topHeight + i * xdh);
			path.lineTo(getWidth() - BORDERW, topHeight + i * xdh);
			p.setPathEffect(effects);
			canvas.drawPath(path, p);
		}

		Paint pt = new Paint();
		pt.setColor(Color.GRAY);
		pt.setAntiAlias(true);
		pt.setTextSize(getResources().getDimension(R.dimen.y22) );
		// The largest per-point volume is printed at the top left of the volume area as a scale
		// hint.
		canvas.drawText(StringPars.number2String(vmax), BORDERW
				+ getResources().getDimension(R.dimen.y4),
				getHeight() - bomHeight
						+ getResources().getDimension(R.dimen.y4), pt);

	}

	/**
	 * Each point gets a slot rectangle holding a price y and a second y from getM_fAmount() /
	 * (getM_fVolume() * 100), both mapped by getTopH. The two series are drawn as connected lines,
	 * with a bar per point below and a filled shape under the price line.
	 */
	private void drawTimeLine(Canvas canvas) {

		if (list != null) {
			Paint paint = new Paint();
			paint.setColor(this.getResources().getColor(R.color.stock_red));
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(getResources().getDimension(R.dimen.y2) );

			Paint blue = new Paint();
			blue.setColor(Color.argb(0xff, 0x3a, 0x97, 0xdd));
			blue.setStyle(Paint.Style.STROKE);
			blue.setAntiAlias(true);
			blue.setStrokeWidth(getResources().getDimension(R.dimen.y2) );

			Paint rex = new Paint();
			rex.setColor(Color.argb(100, 0x45, 0x9e, 0xf9));
			rex.setStyle(Paint.Style.FILL);
			rex.setStrokeWidth(getResources().getDimension(R.dimen.y2) );
			rex.setAntiAlias(true);

			rex.setStrokeWidth(getResources().getDimension(R.dimen.y12) );

			Path path = new Path();
			Shader mShader = new LinearGradient(0, 0, 0, topHeight,
					Color.argb(0xff, 0xff, 0xf0, 0xf3),// 上下渐变颜色
					Color.argb(0xff, 0xff, 0xf0, 0xf3),
					Shader.TileMode.REPEAT);
			rex.setShader(mShader);

			/* 每格宽度 */
			dotWidth = (getWidth() - (BORDERW * 2)) / cout;

			for (int i = 0; i < list.size(); i++) {
				paint.setColor(Color.argb(0xff, 0xff, 0xa5, 0xae));
				list.get(i).setMrectF(
						list.get(i).new MyRectF(BORDERW + dotWidth * i, BORDERW
								+ dotWidth * i
								+ dotWidth, getTopH(list.get(i)
								.getM_fNewPrice()), getTopH(list.get(i)
								.getM_fAmount()
								/ (list.get(i).getM_fVolume() * 100f))));

				// The first point has no predecessor, so it gets a flat segment across its slot,
				// and the fill path starts there.
				if (i == 0) {
					
					path.moveTo(list.get(i).getMrectF().getLeft(), list.get(i)
							.getMrectF().getPriceHeight());
					path.lineTo(list.get(i).getMrectF().getRight(), list.get(i)
							.getMrectF().getPriceHeight());
					canvas.drawLine(list.get(i).getMrectF().getLeft(), list.get(i)
							.getMrectF().getPriceHeight(), list.get(i).getMrectF()
							.getRight(), list.get(i).getMrectF().getPriceHeight(),
							paint);

					canvas.drawLine(list.get(i).getMrectF().getLeft(), list.get(i)
							.getMrectF().getJxHeight(), list.get(i).getMrectF()
							.getRight(),
							list.get(i).getMrectF().getJxHeight(),
							blue);
				} else {

					// Each later segment runs from the previous point's height at this slot's left
					// edge to this point's height at its right edge, so the segments join.
					canvas.drawLine(list.get(i).getMrectF().getLeft(), list
							.get(i - 1).getMrectF().getPriceHeight(), list.get(
							i).getMrectF().getRight(), list.get(i).getMrectF()
							.getPriceHeight(), paint);

					canvas.drawLine(list.get(i).getMrectF().getLeft(), list
							.get(i - 1).getMrectF().getJxHeight(), list.get(i)
							.getMrectF().getRight(), list.get(i).getMrectF()
							.getJxHeight(), blue);

					path.lineTo(list.get(i).getMrectF().getRight(), list.get(i)
							.getMrectF().getPriceHeight());
				}

				// After the last point, the fill path goes down to the bottom of the price area
				// and back to the left border, closing the shape that rex fills after the loop.
				if (i == list.size() - 1) {
					path.lineTo(list.get(i).getMrectF().getRight(),
							topHeight - BORDERW);
					path.lineTo(BORDERW, topHeight - BORDERW);
					path.close();
				}

				float x = list.get(i).getMrectF().getLeft()
						+ ((list.get(i).getMrectF().getRight() - list.get(i)
								.getMrectF().getLeft()) / 2);

				// The paint is reset to one colour for the lines at the top of each pass; here it
				// switches for the bar, based on whether the price rose, held or fell. The first
				// bar keeps the line colour.
				if (i >= 1) {
					if (list.get(i).getM_fNewPrice() >= list.get(i - 1)
							.getM_fNewPrice()) {
						paint.setColor(Color.argb(0xff, 0xe6, 0x00, 0x02));
					} else {
						paint.setColor(Color.argb(0xff, 0x07, 0xa4, 0x55));
					}
				}

				// Bars rise from the top of the label strip to the height given by the point's own
				// volume.
				canvas.drawLine(x, getHeight() - BORDERW - bomtxtHeight, x,
						VolumeToHeight(list.get(i).getVolume()), paint);
			}

			canvas.drawPath(path, rex);
		}
	}

	/**
	 * The extremes are pinned just inside the frame; other values are scaled linearly up from
	 * topHeight - BORDERW. E.g. min 9.5, max 10.5, topHeight 300 and BORDERW 1 map 10.0 to 299 -
	 * 150 = 149.
	 */
	private float getTopH(float value) {
		return value == max ? BORDERW * 2 + 1 : value == min ? topHeight
				- BORDERW * 3 : topHeight - BORDERW - ((value - min)
				/ (max - min) * (topHeight));
	}

	/**
	 * vmin maps to the baseline above the label strip and vmax maps bomHeight above it.
	 */
	private float VolumeToHeight(float value) {

		return getHeight() - BORDERW - bomtxtHeight
				- (((value - vmin) / (vmax - vmin) * (bomHeight)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The non-short-circuit | evaluates both comparisons, but the result is the same as ||.
		if (event.getAction() == MotionEvent.ACTION_MOVE
				| event.getAction() == MotionEvent.ACTION_DOWN) {
			CURSOR = true;
			X = event.getX();
			Y = event.getY();

			// Touches outside the price area turn the cursor on but neither pick a point nor
			// request a redraw.
			if (list == null || X <= BORDERW || X >= (getWidth() - BORDERW)
					|| Y <= BORDERW || Y >= topHeight) {
				return true;
			}

			// The first slot whose open interval contains X wins; an X exactly on a slot edge
			// matches none.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getMrectF() != null
						&& curCont(list.get(i).getMrectF(), X)) {
					curLine = list.get(i);
					postInvalidate();
					break;
				}
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Lifting or a cancel clears the flag and redraws, so the cursor goes away at once.
			X = -1;
			Y = -1;
			CURSOR = false;
			postInvalidate();
		}

		return true;
	}

	/** 返回 指定值是否存在于指定范围内 */
	private boolean curCont(TimeLineEntity.MyRectF f, float v) {
		return v > f.getLeft() && v < f.getRight();
	}

	/** 画 十字光标情况 */
	private void drawCursor(Canvas canvas) {
		try {
			Paint cur = new Paint();
			cur.setColor(Color.argb(0xff, 0x82, 0x82, 0x82));
			cur.setStyle(Paint.Style.STROKE);
			cur.setStrokeWidth(3);
			cur.setAntiAlias(true);

			canvas.drawRect(100, 100, 100, 100, cur);

			Paint ltpaint = new Paint();
			ltpaint.setColor(Color.argb(0xff, 0x03, 0x03, 0x03));
			ltpaint.setTextAlign(Paint.Align.LEFT);
			ltpaint.setTextSize(getResources().getDimension(R.dimen.y22) );
		
			ltpaint.setStyle(Paint.Style.FILL);

			// The padding characters widen the measured box around the price text; 8 px is added
			// to its height.
			float[] lt = getStringWH(
					ltpaint,
					" "
							+ String.format("%.2f",
									curLine.getM_fNewPrice()) + "_");
			lt[1] += 8;

			Paint ltf = new Paint();
			ltf.setColor(Color.argb(0xff, 0x88, 0x88, 0x88));
			ltf.setStyle(Paint.Style.FILL);

			float x = curLine.getMrectF().getLeft()
					+ ((curLine.getMrectF().getRight() - curLine.getMrectF()
							.getLeft()) / 2);

			canvas.drawRect(BORDERW,
					curLine.getMrectF().getPriceHeight() - lt[1] / 2,
					BORDERW + lt[0],
					curLine.getMrectF().getPriceHeight() + lt[1] / 2, ltf);

			canvas.drawText(" " + String.format("%.2f", curLine.getM_fNewPrice()),
					BORDERW, curLine.getMrectF().getPriceHeight()
							+ lt[1] / 2 - 6, ltpaint);
			canvas.drawLine(BORDERW + lt[0], curLine.getMrectF()
					.getPriceHeight(), getWidth() - BORDERW,
					curLine.getMrectF().getPriceHeight(), cur);

			// The tag width is measured from a fixed sample string. The tag is pinned to the left
			// or right border when centring it on x would cross the frame. E.g. x 20 with a
			// half-width of 30 goes to the left border.
			float[] btime = getStringWH(ltpaint, "_15:30");
			if (x - btime[0] / 2 < BORDERW) {
				canvas.drawRect(BORDERW, getHeight()-bomtxtHeight
						, BORDERW + btime[0], getHeight() ,
						ltf);
				canvas.drawText(
						" " + StockUtils.fsdataFormate(curLine.getM_time()),
						BORDERW,getHeight(), ltpaint);
			} else if (btime[0] / 2 + x > getWidth() - BORDERW) {
				canvas.drawRect(getWidth() - BORDERW - btime[0],
						getHeight() - bomtxtHeight , getWidth()
								- BORDERW, getHeight() , ltf);
				ltpaint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(
						StockUtils.fsdataFormate(curLine.getM_time()) + " ",
						getWidth() - BORDERW,getHeight(), ltpaint);
			} else {
				canvas.drawRect((float) (x - btime[0] / 2),
						 getHeight() - bomtxtHeight,
						(float) (x + btime[0] / 2) , getHeight() ,
						ltf);
				canvas.drawText(
						" " + StockUtils.fsdataFormate(curLine.getM_time()),
						(float) (x - btime[0] / 2),getHeight(), ltpaint);
			}
			canvas.drawLine(x, BORDERW,
					x, (float) (getHeight() - BORDERW - (float) bomtxtHeight), cur);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The int and float overloads both store into the float field, which the next onDraw reads.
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

	/**
	 * Overwritten by drawBorder on the next draw.
	 */
	public void setTopHeight(float topHeight) {
		this.topHeight = topHeight;
	}

	public float getBomHeight() {
		return bomHeight;
	}

	public void setBomHeight(float bomHeight) {
		this.bomHeight = bomHeight;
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

	/**
	 * Overwritten by setData, which recomputes max, min and both percentages.
	 */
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
