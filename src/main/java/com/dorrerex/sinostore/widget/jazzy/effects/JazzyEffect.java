/*
 * Declares a two-step effect for list item views: one call prepares a view, another configures its
 * property animator, each given the item position and scroll direction.
 */
package com.dorrerex.sinostore.widget.jazzy.effects;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

public interface JazzyEffect {

	void initView(View view, int position, int scrollDirection);
	void setupAnimation(View view, int position, int scrollDirection, ViewPropertyAnimator animator);

}
