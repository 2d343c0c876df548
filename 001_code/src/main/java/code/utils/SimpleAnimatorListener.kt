/*
 * Implements every AnimatorListener callback as a no-op, so subclasses override only the ones they
 * need.
 */
package code.utils

import android.animation.Animator

open class SimpleAnimatorListener : Animator.AnimatorListener{
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }

}
