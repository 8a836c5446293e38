/*
 * Draws a horizontal pill-shaped progress bar, with an optional icon that rides above the bar's
 * progress edge. The icon is decoded and scaled once, when the view is constructed. The bar fills
 * the band below the icon's height, and the icon is drawn in the strip above, centred on the x
 * position where progress ends. Setting process redraws immediately.
 */
package com.talratix.vpn.fast.unblock.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.talratix.vpn.fast.unblock.R

class ProgressBarWithIcon(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    private var padding = 0f
    private var smallIcon = 0
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var process = 0f
        set(value) {
            field = value
            invalidate()
        }
    var max = 100f
    val rectF = RectF()
    val rect = Rect()
    private var bgColor = 0
    private var progressColor = 0
    private var scale: Float = 0f
    private var icon: Bitmap? = null
    var iconRect: Rect? = null
    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ProgressBarWithIcon)
        smallIcon = typedArray.getResourceId(6, 0)
        bgColor = typedArray.getColor(0, 0)
        progressColor = typedArray.getColor(5, 0)
        padding = typedArray.getDimension(1, 0f)
        max = typedArray.getFloat(3, 100f)
        process = typedArray.getFloat(4, 0f)
        scale = typedArray.getFloat(2, 1f)
        typedArray.recycle()
        if (smallIcon != 0) {
            // The matrix scales both sides by scale. For example, a 40x40 source at scale 0.5
            // becomes a 20x20 icon.
            var source = BitmapFactory.decodeResource(resources, smallIcon)
            val bh = source.height
            val bw = source.width
            val matrix = Matrix()
            matrix.postScale(scale, scale)

            // The source is recycled only when createBitmap has made a scaled copy; at scale 1 it
            // hands back the source itself.
            icon = Bitmap.createBitmap(source, 0, 0, bw, bh, matrix, false).also {
                if (it !== source) {
                    source.recycle()
                }
            }
            // iconRect covers the whole scaled icon and is used as the source rectangle in
            // drawBitmap.
            iconRect = Rect(0, 0, icon!!.width, icon!!.height)
        } else {
            // This empty rectangle is never drawn, because onDraw skips the icon when icon is
            // null.
            iconRect = Rect(0,0,0,0)
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.style = Paint.Style.FILL
        paint.color = bgColor
        rectF.apply {
            left = padding
            // The track begins below the icon's height; without an icon it starts at the top of
            // the view.
            top = icon?.height?.toFloat()?:0f
            right = width - padding
            bottom = height.toFloat()
        }
        // The corner radius is half the whole view height, not half the track height.
        canvas.drawRoundRect(rectF, height / 2f, height / 2f, paint)
        paint.color = progressColor

        rectF.apply {
            left = padding
            top = icon?.height?.toFloat()?:0f
            // The progress end is padding + (width - 2 * padding) * process / max. For example,
            // width 300, padding 10, process 50 and max 100 give 10 + 140 = 150.
            right = ((width - 2 * padding) * process / max) + padding
            bottom = height.toFloat()
        }
        canvas.drawRoundRect(rectF, height / 2f, height / 2f, paint)

        if (icon != null) {
            // The reset drops the FILL style and progress colour, so the bitmap is drawn with a
            // default paint with only anti-aliasing set.
            paint.reset()
            paint.flags = Paint.ANTI_ALIAS_FLAG
            rectF.apply {
                // The icon is centred on the progress end. A 20-pixel-wide icon at x 150 spans 140
                // to 160, and icon!!.width / 2 uses integer division.
                left = ((width - 2 * padding) * process / max) + padding - icon!!.width / 2
                top = 0f
                right = ((width - 2 * padding) * process / max) + padding + icon!!.width / 2
                bottom = icon!!.height.toFloat()
            }.also {
                // roundOut widens the float rectangle to whole pixels, taking the floor for left
                // and top and the ceiling for right and bottom.
                it.roundOut(rect)
            }
            canvas.drawBitmap(icon, iconRect!!, rect, paint)
        }
    }

}
