package cn.com.talvonia.smgauth.gesture

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import cn.com.talvonia.smgauth.R

/**
 * 手势密码绘制控件: a 3 x 3 board of points numbered 0-8 row by row. A finger drawn over the points
 * joins them in the order touched (each point once). On release a pattern of fewer than
 * MIN_POINTS points is reported through onTooShortError and shown as an error; a longer one is
 * handed to onFinish. The board keeps the drawing until reset() or the next touch.
 */
class GestureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface GestureListener {
        fun onStart()

        fun onDraw(lenght: Int)

        fun onTooShortError()

        fun onFinish(gestureList: MutableList<Int>)
    }

    companion object {
        private const val MIN_POINTS = 4
    }

    var listener: GestureListener? = null

    private val selected = mutableListOf<Int>()
    private var isError = false
    private var fingerX = 0f
    private var fingerY = 0f
    private var isDrawing = false

    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    /** Shows the current drawing as wrong until reset() or the next touch. */
    fun showError() {
        isError = true
        isDrawing = false
        invalidate()
    }

    /** Clears the board. */
    fun reset() {
        selected.clear()
        isError = false
        isDrawing = false
        invalidate()
    }

    private fun cellSize(): Float = Math.min(width, height) / 3f

    private fun centerX(point: Int): Float = (width - cellSize() * 3) / 2 + cellSize() * (point % 3 + 0.5f)

    private fun centerY(point: Int): Float = (height - cellSize() * 3) / 2 + cellSize() * (point / 3 + 0.5f)

    /** The point whose touch circle holds (x, y), or -1. */
    private fun pointAt(x: Float, y: Float): Int {
        val radius = cellSize() * 0.35f
        for (point in 0 until 9) {
            val dx = x - centerX(point)
            val dy = y - centerY(point)
            if (dx * dx + dy * dy <= radius * radius) {
                return point
            }
        }
        return -1
    }

    private fun touch(x: Float, y: Float) {
        fingerX = x
        fingerY = y
        val point = pointAt(x, y)
        if (point >= 0 && !selected.contains(point)) {
            selected.add(point)
            listener?.onDraw(selected.size)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                selected.clear()
                isError = false
                isDrawing = true
                listener?.onStart()
                touch(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> if (isDrawing) touch(event.x, event.y)
            MotionEvent.ACTION_UP -> if (isDrawing) {
                isDrawing = false
                touch(event.x, event.y)
                if (selected.size < MIN_POINTS) {
                    isError = true
                    listener?.onTooShortError()
                } else {
                    listener?.onFinish(ArrayList(selected))
                }
            }
            MotionEvent.ACTION_CANCEL -> reset()
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = cellSize()
        val activeColor = resources.getColor(if (isError) R.color.auth_gesture_error else R.color.auth_gesture_selected)
        linePaint.color = activeColor
        linePaint.strokeWidth = cell * 0.04f
        for (i in 1 until selected.size) {
            canvas.drawLine(centerX(selected[i - 1]), centerY(selected[i - 1]), centerX(selected[i]), centerY(selected[i]), linePaint)
        }
        if (isDrawing && selected.isNotEmpty()) {
            canvas.drawLine(centerX(selected.last()), centerY(selected.last()), fingerX, fingerY, linePaint)
        }
        for (point in 0 until 9) {
            val chosen = selected.contains(point)
            pointPaint.color = if (chosen) activeColor else resources.getColor(R.color.auth_gesture_point)
            canvas.drawCircle(centerX(point), centerY(point), cell * (if (chosen) 0.16f else 0.1f), pointPaint)
        }
    }
}
