/*
 * Shows popup layouts inside one RelativeLayout container. showLayout asks LayoutFactory for a
 * view by enum and passes it the context, this controller and the arguments through setVariable.
 * It then makes the container visible, adds the view, and plays the animation stored by
 * AddAnimation if one is set. The removal methods hide the container, either after an animation or
 * at once in ClearView. Shown views report back through ExeCallback and ExeCallbackView, which
 * forward to whichever listener was set last and do nothing when none is set.
 */
package com.braratia.shesis.controler;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.braratia.shesis.R;

public class LayoutController {

	private LayoutCallback layoutcallback;

	private LayoutCallbackView layoutCallbackView;
	public interface LayoutCallback {
		public void eventCallback(Object... objs);
	}

	public interface LayoutCallbackView {
		public void eventCallbackView(Object... objs);
	}

	private RelativeLayout LayoutContainer;
	private Context mContext;
	private Animation currentAnimation;

	private LayoutFactory layoutfactory;

	public LayoutController(RelativeLayout LayoutConainer, Context context) {
		this.LayoutContainer = LayoutConainer;
		this.mContext = context;
		// The context must be an Activity, because LayoutFactory casts it.
		this.layoutfactory = new LayoutFactory(this.mContext);
	}

	/**
	 * Same as the two-argument constructor, but also sets the listener that ExeCallback forwards
	 * to.
	 */
	public LayoutController(RelativeLayout LayoutConainer, Context context,
			LayoutCallback layoutcallback) {
		this.LayoutContainer = LayoutConainer;
		this.mContext = context;
		this.layoutfactory = new LayoutFactory(this.mContext);
		this.layoutcallback = layoutcallback;
	}

	/**
	 * Sets no container, so showLayout, getChildCount and every other method that uses
	 * LayoutContainer need an instance built with one.
	 */
	public LayoutController(Context context) {

		this.mContext = context;
		this.layoutfactory = new LayoutFactory(this.mContext);
	}

	public int getChildCount() {
		return this.LayoutContainer.getChildCount();
	}

	public View getChildAt(int index) {
		return this.LayoutContainer.getChildAt(index);
	}

	public void showLayout(LayoutFactory.RelativeLayoutEnum rl, Object... args) {
		BaseLayoutInterface baselayoutinterface = (BaseLayoutInterface) layoutfactory
				.getRelativeLayout(rl);
		// The factory returns null for an unhandled enum value, and in that case nothing is shown
		// or changed.
		if (baselayoutinterface != null) {
			// setVariable runs before the view is attached, so it receives the container as an
			// argument rather than as its parent.
			baselayoutinterface.setVariable(this.mContext, this,
					this.LayoutContainer, args);
			this.LayoutContainer.setVisibility(View.VISIBLE);
			this.LayoutContainer.setBackgroundResource(R.drawable.alertbg);
			// Clearing first keeps only one popup in the container. Views removed here do not get
			// clearData, unlike views removed with removeView(View).
			this.LayoutContainer.removeAllViews();
			// The cast needs the factory's view to be both a BaseLayoutInterface and a
			// RelativeLayout.
			RelativeLayout relativeLayout = (RelativeLayout) baselayoutinterface;
			// Gives the view initial 300 by 300 bounds before adding it. The container's next
			// layout pass can change them.
			relativeLayout.layout(0, 0, 300, 300);
			this.LayoutContainer.addView(relativeLayout);
			// The same Animation object is reused on every later show until AddAnimation replaces
			// it.
			if (this.currentAnimation != null)
				relativeLayout.startAnimation(this.currentAnimation);
			LayoutContainer.postInvalidate();
		}
	}

	/**
	 * Works like showLayout, except that isbacground decides whether the alertbg background is
	 * applied and isclear whether existing views are removed. With isclear false, views stack, so
	 * two calls leave two children.
	 */
	public void showLayoutc(LayoutFactory.RelativeLayoutEnum rl, boolean isbacground,
			boolean isclear, Object... args) {
		BaseLayoutInterface baselayoutinterface = (BaseLayoutInterface) layoutfactory
				.getRelativeLayout(rl);
		if (baselayoutinterface != null) {
			baselayoutinterface.setVariable(this.mContext, this,
					this.LayoutContainer, args);
			this.LayoutContainer.setVisibility(View.VISIBLE);
			if (isbacground)
				this.LayoutContainer.setBackgroundResource(R.drawable.alertbg);
			if (isclear)
				LayoutContainer.removeAllViews();
			RelativeLayout relativeLayout = (RelativeLayout) baselayoutinterface;
			relativeLayout.layout(0, 0, 300, 300);
			this.LayoutContainer.addView(relativeLayout);
			if (this.currentAnimation != null)
				relativeLayout.startAnimation(this.currentAnimation);
			this.LayoutContainer.postInvalidate();
		}
	}

	public void AddAnimation(Animation animation) {
		this.currentAnimation = animation;
	}

	/**
	 * Starts the same animation on each child and hides the container when it ends. The children
	 * stay attached, and any exception is swallowed.
	 */
	public void removeWithAnimation(Animation animation) {
		try {
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					LayoutContainer.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {

				}
			});
			for (int i = 0; i < LayoutContainer.getChildCount(); ++i) {
				LayoutContainer.getChildAt(i).startAnimation(animation);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Animates the container itself, and when the animation ends removes all its children and
	 * hides it.
	 */
	public void removeWithAnimationClear(Animation animation) {
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				LayoutContainer.removeAllViews();
				LayoutContainer.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});
		// With no children the animation never starts, so the listener never fires and the
		// container keeps its visibility.
		if (LayoutContainer.getChildCount() > 0)
			LayoutContainer.startAnimation(animation);
	}

	/**
	 * Calls clearData on view when it implements BaseLayoutInterface.
	 */
	public void removeView(View view) {
		if (view instanceof BaseLayoutInterface)
			((BaseLayoutInterface) view).clearData();
		this.LayoutContainer.removeView(view);
	}

	/**
	 * Removes by position without calling clearData.
	 */
	public void removeView(int index) {
		this.LayoutContainer.removeViewAt(index);
	}

	/**
	 * Removes every view at once, stops any running animation, drops the background and hides the
	 * container, all without an exit animation.
	 */
	public void ClearView() {
		this.LayoutContainer.removeAllViews();
		LayoutContainer.clearAnimation();
		this.LayoutContainer.setBackgroundDrawable(null);
		this.LayoutContainer.setVisibility(View.GONE);
	}

	public void ExeCallback(Object... args) {
		if (null != this.layoutcallback)
			this.layoutcallback.eventCallback(args);
	}

	public void SetCallBack(LayoutCallback layoutcallback) {
		this.layoutcallback = layoutcallback;
	}

	public void SetCallBackView(LayoutCallbackView layoutcallback) {
		this.layoutCallbackView = layoutcallback;
	}

	public void ExeCallbackView(Object... args) {
		if (null != this.layoutCallbackView)
			this.layoutCallbackView.eventCallbackView(args);
	}
}
