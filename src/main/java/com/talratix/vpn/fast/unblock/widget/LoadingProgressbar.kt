/*
 * Draws a spinner arc from slowAngle sweeping to fastAngle, and moves both angles on each draw
 * while running. Assigning fastAngle calls invalidate when not stopped, so each onDraw schedules
 * the next frame; no timer is involved. start and stop reset both angles to -90, which is the top
 * of the circle. Styled attributes set the colour, width, speed and speedDifference. A non-zero
 * speedDifference gives an arc that grows and then shrinks; zero gives a fixed-length arc that
 * rotates.
 */
package com.talratix.vpn.fast.unblock.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.talratix.vpn.fast.unblock.R

class LoadingProgressbar(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    var paint = Paint()
    var lineColor = 0
    var speed = 0
    var lineWidth = 3f
    var speedDifference = 2

    var stop = true

    private var fastAngle = -90f
        set(value) {
            // Values below 270 are kept as given. At 270 or more, with a non-zero speedDifference,
            // the angle is held at 270 while slowAngle has not passed 270, and is reset to -90
            // otherwise. For example, at speed 10 the end stops at 270 after 36 frames while the
            // start keeps creeping toward it.
            field = if (value < 270 || speedDifference == 0) value else if (slowAngle <= 270) 270f else -90f

            if (!stop) {
                invalidate()
            }
        }
    private var slowAngle = -90f
        set(value) {
            // Once slowAngle passes 270 with a non-zero speedDifference, it goes back to -90. The
            // also block also assigns fastAngle, which starts the next sweep.
            field = if (value < 270 || speedDifference == 0) value else -90f.also { this.fastAngle = it }
        }

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LoadingProgressbar)
        lineColor = typedArray.getColor(0, 0)
        speed = typedArray.getInteger(2, 10)
        lineWidth = typedArray.getDimension(1, 3f)
        speedDifference = typedArray.getInteger(3, 2)
        typedArray.recycle()

        paint.apply {
            this.isAntiAlias = true
            // A colour of 0, whether unset or transparent black, falls back to white.
            this.color = if (lineColor == 0) Color.WHITE else lineColor
            this.strokeWidth = lineWidth
            this.style = Paint.Style.STROKE
        }
    }

    fun start() {
        stop = false
        fastAngle = -90f
        slowAngle = -90f
    }

    fun stop() {
        stop = true
        fastAngle = -90f
        slowAngle = -90f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawArc(
                RectF(
                        paddingLeft.toFloat(),
                        paddingTop.toFloat(),
                        width.toFloat() - paddingRight,
                        height.toFloat() - paddingBottom
                ),
                slowAngle,
                fastAngle - slowAngle,
                false,
                paint
        )
        if (!stop) {
            if (speedDifference != 0) {
                // This assignment is what triggers the next invalidate. slowAngle uses integer
                // division, so speed 10 moves it by 5 per frame and an odd speed rounds down.
                fastAngle += speed
                slowAngle += speed / 2

            } else {
                // In this mode neither setter wraps or clamps. The first running frame sets the
                // angles 90 degrees apart, and both then grow by the same step, so the sweep stays
                // at -90 degrees while the arc rotates.
                if (fastAngle == -90f && slowAngle == -90f) {
                    fastAngle = 0f
                    slowAngle = 90f
                } else {
                    fastAngle += speed
                    slowAngle += speed

                }

            }
        } else {
            // While stopped, the fastAngle setter does not invalidate, so this reset ends the
            // drawing loop.
            fastAngle = -90f
            slowAngle = -90f
        }

    }
}
