/*
 * Drives a slide-and-fade on each animation frame: the animated value becomes the foreground
 * view's top margin, and the background alpha follows the fraction, rising when isShow and falling
 * otherwise.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.person

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class ShowHideAnimListener constructor(private val foregroundView: View,
                                       private val isShow:Boolean,
                                       private val backgroundView: View
) :
        ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(anim: ValueAnimator) {
        var layoutParams: ViewGroup.MarginLayoutParams = foregroundView.layoutParams as ViewGroup.MarginLayoutParams
        // Parsing toString needs whole-number values, as from ValueAnimator.ofInt; a value of 12.5
        // would throw NumberFormatException.
        layoutParams.topMargin = Integer.parseInt(anim.animatedValue.toString())
        foregroundView.layoutParams = layoutParams
        if(isShow) {
            backgroundView.alpha = anim.animatedFraction
        }else{
            backgroundView.alpha = 1-anim.animatedFraction
        }
    }
}
