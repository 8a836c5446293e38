/*
 * Draws a ring progress indicator: a full background circle in ringBgColor, then a round-capped
 * arc in ringColor. The arc starts at the top and its sweep is proportional to process/max.
 * onLayout computes the oval that onDraw strokes, so the ring depends on layout having run first.
 */
package com.talratix.vpn.fast.unblock.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.talratix.vpn.fast.unblock.R

class MyProgressBar(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    var mCenterX = 0f
    var mCenterY = 0f
    var ringColor = 0
    var ringBgColor = 0
    var mRectF: RectF? = null
    var ringSize = 0f
    var process = 0f
        set(value) {
            field = value
            // A value above max is still stored but does not trigger a redraw.
            if (value > max) {
                return
            }
            invalidate()
        }
    var max = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var bgColor = 0

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MyProgressBar)
        ringColor = typedArray.getColor(4, 0)
        ringBgColor = typedArray.getColor(3, 0)
        ringSize = typedArray.getDimension(5, 2f)
        bgColor = typedArray.getColor(0, 0)
        max = typedArray.getInteger(1, 100)
        process = typedArray.getFloat(2, 0f)
        typedArray.recycle()

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ringSize
        paint.color = ringBgColor
        // A 360-degree sweep draws the whole background circle; the start angle does not matter.
        canvas.drawArc(mRectF, 360f, 360f, false, paint);
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ringSize
        paint.color = ringColor
        paint.strokeCap = Paint.Cap.ROUND
        // The sweep is process * 360 / max. For example, process 25 with max 100 gives a 90-degree
        // clockwise arc from 12 o'clock.
        canvas.drawArc(mRectF, -90f, process * 360 / max, false, paint);

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        measuredHeight.apply {
            measuredWidth.also {
                mCenterX = it / 2f
                mCenterY = this / 2f
            }.also {
                // The oval is inset by ringSize on every side. The stroke is centred on the oval's
                // edge, so this keeps it inside the view.
                mRectF = RectF(ringSize, ringSize, it.toFloat() - ringSize,
                        this.toFloat() - ringSize)
            }
        }
    }
}
