/*
 * Builds a title bar from XML. initV reads the top_bar styled attributes into local defaults,
 * inflates layout_title_bar into this layout, finds the background, left button, left text, centre
 * text, refresh and search views, and applies each value to them. Only the two constructors that
 * receive an AttributeSet run initV; the Context-only constructor leaves the child fields unset.
 * The left button is the one view given a click listener, and clicking it finishes the hosting
 * Activity.
 */
package com.symevex.nrw.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevex.base.LibraryBaseRelativeLayout;
import com.symevex.nrw.R;

public class TitleBar extends LibraryBaseRelativeLayout implements View.OnClickListener {
    RelativeLayout topbg;
    ImageButton leftbtn;
    TextView leftTxt;
    ImageButton refresh;
    ImageButton sertch;
    /**
     * Public so callers can change the title after initV has set it.
     */
    public TextView centtxt;

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initV(attrs);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initV(attrs);
    }

    public TitleBar(Context context) {
        super(context);
        this.context = context;
    }

    public void initV(AttributeSet attrs) {
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.top_bar);
        // These are the defaults used when an attribute is absent: a black background, white left
        // text, red centre text, sizes of 15 and visibility 0, which is View.VISIBLE.
        int relativbgcolor = context.getResources().getColor(R.color.black);
        Drawable leftimgsrc = null;
        int leftvisibor = 0;
        String lefttxts = "";
        int lefttxtcolor = context.getResources().getColor(R.color.white);
        float lefttxtsize = 15;
        int lefttxtvisible = 0;
        String centertxts = "";
        float centertxtsize = 15;
        int centertxtcolor = context.getResources().getColor(R.color.red);
        int centertxtvisible = 0;
        int refreshvisible = 0;
        Drawable sertchimgsrc = null;
        int sertchvisible = 0;

        // 获得属性值
        if (t != null) {
            // Only attributes set in XML are visited. getIndex returns their position in the
            // top_bar styleable array, so the literal indices below depend on that array's order.
            int n = t.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = t.getIndex(i);
                if (attr == 0) {
                    relativbgcolor = t.getColor(attr, relativbgcolor);
                } else if (attr == 1) {
                    // An attribute that is present but resolves to no drawable falls back to the
                    // top_left mipmap. An absent attribute leaves leftimgsrc null, and the null
                    // check further down then keeps the layout's own image.
                    if (t.getDrawable(attr) == null) {
                        leftimgsrc = context.getResources().getDrawable(R.mipmap.top_left);
                    } else {
                        leftimgsrc = t.getDrawable(attr);
                    }
                } else if (attr == 2) {
                    leftvisibor = t.getInt(attr, leftvisibor);
                } else if (attr == 3) {
                    lefttxts = t.getString(attr);
                } else if (attr == 5) {
                    lefttxtcolor = t.getColor(attr, lefttxtcolor);
                } else if (attr == 6) {
                    // getDimension keeps fractional pixels, whereas the centre size uses
                    // getDimensionPixelSize, which gives whole pixels. The fallback 15 is taken as
                    // pixels, not sp.
                    lefttxtsize = t.getDimension(attr, 15);
                } else if (attr == 4) {
                    lefttxtvisible = t.getInt(attr, lefttxtvisible);
                } else if (attr == 7) {
                    centertxts = t.getString(attr);
                } else if (attr == 9) {
                    centertxtcolor = t.getColor(attr, centertxtcolor);
                } else if (attr == 10) {
                    centertxtsize = t.getDimensionPixelSize(attr, 15);
                } else if (attr == 8) {
                    centertxtvisible = t.getInt(attr, centertxtvisible);
                } else if (attr == 11) {
                    refreshvisible = t.getInt(attr, refreshvisible);
                } else if (attr == 12) {
                    if (t.getDrawable(attr) == null) {
                        sertchimgsrc = context.getResources().getDrawable(R.drawable.sertch_but);
                    } else {
                        sertchimgsrc = t.getDrawable(attr);
                    }
                } else if (attr == 13) {
                    sertchvisible = t.getInt(attr, sertchvisible);
                }
            }
            // Recycling hands the TypedArray back for reuse, so it has to come after every read.
            t.recycle();
        }

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the children to this layout and returns this, so the
        // lookups below search the title bar itself.
        View view = mInflater.inflate(R.layout.layout_title_bar, this);
        topbg = (RelativeLayout) view.findViewById(R.id.top_relativ_bg);
        leftbtn = (ImageButton) view.findViewById(R.id.top_left_img);
        leftbtn.setOnClickListener(this);
        leftTxt = (TextView) view.findViewById(R.id.top_left_txt);
        centtxt = (TextView) view.findViewById(R.id.top_center_txt);
        refresh = (ImageButton) view.findViewById(R.id.top_refresh);
        sertch = (ImageButton) view.findViewById(R.id.top_sertch);

        topbg.setBackgroundColor(relativbgcolor);
        if (leftimgsrc != null) {
            leftbtn.setImageDrawable(leftimgsrc);
        }
        leftbtn.setVisibility(leftvisibor);
        leftTxt.setText(lefttxts);
        leftTxt.setTextColor(lefttxtcolor);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the sizes read above are applied as raw pixels.
        // For example, a 15dp attribute on a 2x screen arrives as 30 and draws at 30 px.
        leftTxt.setTextSize(0, lefttxtsize);
        leftTxt.setVisibility(lefttxtvisible);
        centtxt.setText(centertxts);
        centtxt.setTextColor(centertxtcolor);
        centtxt.setTextSize(0, centertxtsize);
        centtxt.setVisibility(centertxtvisible);
        refresh.setVisibility(refreshvisible);
        if (sertchimgsrc != null) {
            sertch.setImageDrawable(sertchimgsrc);
        }
        sertch.setVisibility(sertchvisible);
    }

    @Override
    public void onClick(View v) {
        // The cast needs the context to be an Activity; any other Context throws
        // ClassCastException.
        if (v.getId() == R.id.top_left_img) {
            ((Activity) context).finish();
        }
    }
}
