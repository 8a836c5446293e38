/*
 * Draws a bitmap drawable with rounded corners whose radius is cornerRatio times the bitmap width.
 * Each draw builds a mask the size of the source, composites the source into it with SRC_IN, and
 * stretches the result over the whole view. Drawables that are not bitmaps fall back to normal
 * drawing.
 */
package com.talratix.vpn.fast.unblock.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.talratix.vpn.fast.unblock.R

class ShapedImageView(context: Context, attributeSet: AttributeSet) : AppCompatImageView(context, attributeSet) {

    private val paint: Paint = Paint()
    private var cornerRatio = 0f
    init {
        context.obtainStyledAttributes(attributeSet, R.styleable.ShapedImageView).apply {
            // The default of 0 gives square corners.
            cornerRatio = getFloat(0, 0f)
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val localDrawable = drawable

        // Only a bitmap is clipped to the rounded shape; other drawables draw as they are.
        if (localDrawable is BitmapDrawable) {
            val source = localDrawable.bitmap

            val ratio = cornerRatio

            // A new full-size ARGB_8888 bitmap is allocated on every draw.
            val bitmap = Bitmap.createBitmap(source.width, source.height,
                    Bitmap.Config.ARGB_8888)

            val canvas2 = Canvas(bitmap)

            val localRect = Rect(0, 0, source.width, source.height)
            val rectf = RectF(localRect)

            paint.isAntiAlias = true
            // Clearing to transparent keeps the area outside the rounded rectangle empty after
            // SRC_IN.
            canvas2.drawARGB(0, 0, 0, 0)
            paint.color = 0xff424242.toInt()

            // With ratio 0.1 on a 200-pixel-wide bitmap, the radius is 20 pixels. Only the mask's
            // alpha matters here, since SRC_IN keeps source pixels only where the mask is opaque.
            canvas2.drawRoundRect(rectf, source.width * ratio, source.width * ratio, paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas2.drawBitmap(source, localRect, localRect, paint)


            val src = Rect(0, 0, bitmap.width, bitmap.height)
            // The result is scaled to the view's full size, so scaleType and padding are not
            // applied.
            val dst = Rect(0, 0, width, height)
            // Resetting clears the xfermode so the final draw composites normally.
            paint.reset()
            canvas.drawBitmap(bitmap, src, dst, paint)
        } else {
            super.onDraw(canvas)
        }
    }

}
