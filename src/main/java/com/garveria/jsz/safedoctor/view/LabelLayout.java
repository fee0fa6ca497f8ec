/*
 * Lays out children left to right in rows, starting a new row when the next child with its margins
 * would pass the available width. onMeasure counts rows and row widths to size the container.
 * onLayout repeats the same wrapping, storing each row's views and height in mAllChildViews and
 * mLineHeight, and then places the rows top to bottom. Children must carry MarginLayoutParams,
 * which generateLayoutParams supplies for children inflated from XML.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：自定义带有标签的布局
 */

public class LabelLayout extends ViewGroup {

    /**
     * Rows built by the latest onLayout pass, kept parallel to mLineHeight: entry i of each list
     * describes the same row.
     */
    private List<List<View>> mAllChildViews = new ArrayList<>();
    private List<Integer> mLineHeight = new ArrayList<>();

    public LabelLayout(Context context) {
        this(context, null);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mAllChildViews.clear(); //防止重复
        mLineHeight.clear();

        int width = getWidth();

        int lineHeight = 0;
        int lineWidth = 0;

        List<View> lineViews = new ArrayList<>();
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // This cast fails for a child added in code with plain ViewGroup.LayoutParams, because
            // generateDefaultLayoutParams is not overridden here.
            MarginLayoutParams cParams = (MarginLayoutParams) child.getLayoutParams();
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();


            // Example with width 250 and children 100 wide without margins: the third child gives
            // 200 + 100 > 250, so the first two close a row and the third starts the next. A first
            // child wider than the whole row closes an empty row of height 0 before it.
            if (lineWidth + cWidth + cParams.leftMargin + cParams.rightMargin > width) {
                //换行
                mLineHeight.add(lineHeight);
                mAllChildViews.add(lineViews);

                lineWidth = 0;
                lineHeight = cHeight + cParams.topMargin + cParams.bottomMargin;
                lineViews = new ArrayList<>();
            }
            lineWidth += cWidth + cParams.leftMargin + cParams.rightMargin;
            lineHeight = Math.max(lineHeight, cHeight + cParams.topMargin + cParams.bottomMargin);
            lineViews.add(child);

        }
        // The last row is never closed inside the loop, so it is added here; with no children this
        // adds one empty row.
        mLineHeight.add(lineHeight);
        mAllChildViews.add(lineViews);

        //从第一行开始布局
        int left = 0;
        int top = 0;
        int lineNum = mAllChildViews.size();
        for (int i = 0; i < lineNum; i++) {
            //当前行的属性
            lineViews = mAllChildViews.get(i);
            lineHeight = mLineHeight.get(i);

            //开始对一行中的子元素进行布局
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);

                // Gone children are skipped when placing, but were still counted when the rows
                // were split above.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams cParams = (MarginLayoutParams) child.getLayoutParams();
                int cLeft = left + cParams.leftMargin;
                int cTop = top + cParams.topMargin;
                int cRight = cLeft + child.getMeasuredWidth();
                int cBottom = cTop + child.getMeasuredHeight();

                //进行子View的layout
                child.layout(cLeft, cTop, cRight, cBottom);

                left += child.getMeasuredWidth() + cParams.leftMargin + cParams.rightMargin;
            }
            left = 0;
            //进入下一行
            top += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int lineWidth = 0;
        int lineHeight = 0;

        int width = 0;//自定义容器的 总的 宽度，跟随子元素的宽度变化。
        int rows = 1;//自定义容器的 总的 行数，跟随子元素的后期增加变化。
        int height=0;//最后一个子元素的高度（含上下边距），作为每一行的高度
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams cParams = (MarginLayoutParams) child.getLayoutParams();
            int cWidth = child.getMeasuredWidth() + cParams.leftMargin + cParams.rightMargin;
            int cHeight = child.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;
            // Only the last child's full height is kept, and the total below is that times rows,
            // so every row is taken to be that tall; e.g. 3 rows and a last child of 40 with
            // margins 5 and 5 give 150. With no children the height stays 0.
            height= child.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;
            //折行
            if (lineWidth + cWidth > sizeWidth) {
                width = Math.max(width, lineWidth);
                lineWidth = cWidth;
                lineHeight = cHeight;
                rows++;
            } else {
                //累加
                lineHeight = Math.max(lineHeight, cHeight);
                lineWidth += cWidth;
            }

            if (i == cCount - 1) {//循环的最后时，
                width = Math.max(width, lineWidth);
            }
        }

        // Without an exact spec the widest row is used, e.g. 200 in the 250-wide example above.
        int selfWidth = modeWidth != MeasureSpec.EXACTLY ? width : sizeWidth;
        //行数乘以每一行的高度
        int selfHeight =height*rows;
        setMeasuredDimension(selfWidth, selfHeight);

    }
}
