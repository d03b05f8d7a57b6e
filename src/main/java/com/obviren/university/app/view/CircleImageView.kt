/*
 * Draws the drawable as a bitmap that fills a circle or a rounded rectangle inside a border ring.
 * onDraw turns the drawable into a bitmap and reuses one BitmapShader until the bitmap changes. It
 * scales the shader to the area inside the border and strokes the border. Then it shifts the
 * canvas by the border width and fills the inner shape with the shader. With no usable bitmap, or
 * with shape set to shapeNone, it falls back to normal ImageView drawing.
 */
package com.obviren.university.app.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView

import com.obviren.university.app.R

import kotlin.math.min

import org.jetbrains.anko.dip

class CircleImageView(context: Context) : AppCompatImageView(context)
{
    companion object
    {
        val shapeNone: Int = 0
        var shapeCircle: Int = 1
        var shapeRoundRect: Int = 2

        private const val unusedZero1 = 0
        private const val unusedZero2 = 0
        private const val unusedZero3 = 0
        private val defaultShape = shapeNone
    }

    private val shape = shapeCircle
    private val borderColor = resources.getColor(R.color.whilt_40)
    private val borderWidth = dip(4)// borderwidth 是你的边框粗细
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderRect = RectF()
    private val imageRect = RectF()
    private val shaderMatrix = Matrix()
    private var bitmapShader: BitmapShader? = null
    private var lastBitmap: Bitmap? = null
    private var cornerRadius: Int = 0

    /**
     * A BitmapDrawable gives its own bitmap, and a ColorDrawable is painted into a new bitmap the
     * size of its bounds. Any other drawable, null included, returns null, so onDraw uses the
     * default drawing.
     */
    private fun toBitmap(drawable: Drawable?): Bitmap?
    {
        return when (drawable)
        {
            is BitmapDrawable ->
            {
                return drawable.bitmap
            }
            is ColorDrawable ->
            {
                val bounds = drawable.bounds
                val width = bounds.right - bounds.left
                val height = bounds.bottom - bounds.top
                val color = drawable.color
                val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(result)
                canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color))
                result
            }
            else ->
            {
                null
            }
        }
    }

    //转换方法
    private fun dpToPx(dp: Int): Int
    {
        val scale = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 4 dp gives
        // 11.0 + 0.5 = 11.5, which becomes 11.
        return (dp.toFloat() * scale + 0.5f).toInt()
    }

    override fun onDraw(canvas: Canvas)
    {
        val drawable = drawable
        val bitmap = toBitmap(drawable)
        if (bitmap == null || shape == shapeNone)
        {
            super.onDraw(canvas)
            return
        } else
        {
            val width = width
            val height = height
            val drawableWidth: Float
            val drawableHeight: Float
            val size: Int = min(width, height)
            // A circle uses the shorter side both ways, so a 200x120 view draws a 120 px circle at
            // its top-left. Other shapes use the full view size.
            drawableWidth = if (shape == shapeCircle)
            {
                size.toFloat()
            } else
            {
                width.toFloat()
            }
            drawableHeight = if (shape == shapeCircle)
            {
                size.toFloat()
            } else
            {
                height.toFloat()
            }
            val borderRadius = borderWidth / 2.0f // 边框半径为边框的宽度的一半
            // The image is inset by borderWidth on each side. With a 120 px size and a 10 px
            // border, the image area spans 100 px.
            val actualBorderWidth = borderWidth * 2
            // fillPaint为填充圆形图片的画笔
            if (bitmapShader == null || bitmap != lastBitmap)
            {
                // The shader is rebuilt only when none exists or a different bitmap object
                // arrives. A ColorDrawable yields a new bitmap on every draw, so it is rebuilt
                // each time.
                lastBitmap = bitmap

                bitmapShader = BitmapShader(this.lastBitmap
                        ?: throw NullPointerException(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            }
            if (bitmapShader != null)
            {
                // This maps the bitmap onto the inner area. A 400x300 bitmap drawn into 100x100
                // scales x by 0.25 and y by about 0.333, so a non-square bitmap is stretched, not
                // cropped.
                shaderMatrix.setScale((drawableWidth - actualBorderWidth) / bitmap.width,
                        (drawableHeight - actualBorderWidth) / bitmap.height)

                bitmapShader?.setLocalMatrix(shaderMatrix)
                this.fillPaint.setShader(this.bitmapShader)
            }
            borderPaint.style = Paint.Style.STROKE// 边框画笔只是勾勒形状，所以是镂空的
            borderPaint.strokeWidth = borderWidth.toFloat()// 设置边框画笔宽度
            borderPaint.color = if (borderWidth > 0) borderColor else Color.TRANSPARENT
            // 画背景圆形
            if (shape == shapeCircle)
            {
                val radius: Float = size / 2.0f
                canvas.drawCircle(radius, radius, radius - borderRadius, borderPaint)
                // 画背景之后位移画布原点，再画内框
                canvas.translate(borderWidth.toFloat(), borderWidth.toFloat())
                // After the canvas shift, the centre lands back at the view's centre. The shader
                // moves with the canvas, so the scaled bitmap starts at the ring's inner edge.
                canvas.drawCircle(radius - borderWidth, radius - borderWidth, radius - borderWidth, fillPaint)
            } else if (shape == shapeRoundRect)
            {
                borderRect.set(borderRadius, borderRadius, drawableWidth - borderRadius, drawableHeight - borderRadius)
                imageRect.set(0f, 0f, drawableWidth - actualBorderWidth, drawableHeight - actualBorderWidth)
                // Each corner radius shrinks by its rectangle's inset so the corners stay
                // concentric. It stops at 0 when cornerRadius is smaller than the inset.
                val borderCornerRadius: Float = if (cornerRadius - borderRadius > 0) cornerRadius - borderRadius else 0f
                val imageCornerRadius: Float = if (cornerRadius - borderWidth > 0) (cornerRadius - borderWidth).toFloat() else 0f
                canvas.drawRoundRect(borderRect, borderCornerRadius, borderCornerRadius, borderPaint)
                canvas.translate(borderWidth.toFloat(), borderWidth.toFloat())
                canvas.drawRoundRect(imageRect, imageCornerRadius, imageCornerRadius, fillPaint)

            }

        }
    }
}
