/*
 * Applies one frame of a show or hide animation: the animated value becomes the foreground view's
 * top margin, and the background fades in when showing and out when hiding.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.company

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

internal class ShowHideAnimUpdateListener(private val foregroundView: View,
                                          private val isShow: Boolean,
                                          private val backgroundView: View) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val layoutParams = foregroundView.layoutParams as ViewGroup.MarginLayoutParams
        // The animator must produce whole numbers, since a value such as 12.5 fails toInt.
        layoutParams.topMargin = animation.animatedValue.toString().toInt()
        foregroundView.layoutParams = layoutParams
        if (isShow) {
            backgroundView.alpha = animation.animatedFraction
        } else {
            // At fraction 0.25, showing gives alpha 0.25 and hiding gives 0.75.
            backgroundView.alpha = 1 - animation.animatedFraction
        }
    }
}
