/*
 * Colours a price TextView by the sign of a change value and puts an up or down arrow drawable on
 * its right. A zero value gets the normal colour and no drawable. The drawables and colours are
 * read from resources on the first call and kept in static fields that every later call reuses.
 * The four-argument form also fills and tints a second view with the signed amount.
 */
package com.dalmevio.beaver.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalmevio.beaver.R;

public class PriceDrawableUtil {

	private static Drawable drawableup;
	private static Drawable drawabledown;
	private static int color_priceup;
	private static int color_pricenormal;
	private static int color_pricedown;
	
	/**
	 * 为textView 添加价格变动的效果
	 * @param textView 要填加的view.
	 * @param dvlue 传入的数值，自动计算颜色
	 */
	public static void priceDrawable(TextView textView,double dvlue){
		Context context = textView.getContext();
		intResource(context);
		
		// A NaN value fails both comparisons and falls into the zero branch.
		if(dvlue>0){
			textView.setTextColor(color_priceup);
			textView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableup,null);	
		}else if(dvlue<0){
			textView.setTextColor(color_pricedown);
			textView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawabledown,null);
		}else{
			textView.setTextColor(color_pricenormal);
			textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}
	}
	
	/**
	 * 为textView 添加价格变动的效果
	 * @param textView 要填加的view.
	 * @param dvlue 传入的数值，自动计算颜色
	 * @param normal 当dvlue等于0的时候使用的颜色
	 */
	public static void priceDrawable(TextView textView,double dvlue,int normal){
		Context context = textView.getContext();
		intResource(context);
		
		if(dvlue>0){
			textView.setTextColor(color_priceup);
			textView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableup,null);	
		}else if(dvlue<0){
			textView.setTextColor(color_pricedown);
			textView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawabledown,null);
		}else{
			// The caller's colour replaces the cached normal colour, but only for zero.
			textView.setTextColor(normal);
			textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}
	}
	
	/**
	 * 为textView 添加价格变动的效果
	 * @param tvdiff 显示变动金额的view
	 * @param textView 要填加的view.
	 * @param dvlue 传入的数值，自动计算颜色
	 * @param normal 当dvlue等于0的时候使用的颜色
	 */
	public static void priceDrawable(TextView tvdiff,TextView textView,double dvlue,int normal){
		// Resources come from textView's context; tvdiff only receives text, colour and
		// visibility.
		Context context = textView.getContext();
		intResource(context);
		
		if(dvlue>0){
			textView.setTextColor(color_priceup);
			tvdiff.setBackgroundColor(color_priceup);
			// A positive amount gets an explicit "+", while a negative one keeps the minus sign
			// from formatting.
			tvdiff.setText("+"+StringUtils.getDecimalFormat(dvlue)+"万元");
			textView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableup,null);	
		
		}else if(dvlue<0){
			textView.setTextColor(color_pricedown);
			tvdiff.setBackgroundColor(color_pricedown);
			tvdiff.setText(StringUtils.getDecimalFormat(dvlue)+"万元");
			textView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawabledown,null);
		
		}else{
			
			textView.setTextColor(normal);
			// Only this branch changes visibility; the other branches do not set it back to
			// visible.
			tvdiff.setVisibility(View.GONE);
			textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}
		
	}
	
	private static void intResource(Context context) {
		// A zero up-colour means nothing is loaded yet; if the loaded colour itself is 0,
		// resources are read again on every call.
		if(color_priceup==0){
			Resources resource = context.getResources();
			drawableup= resource.getDrawable(R.drawable.price_up);
			drawabledown= resource.getDrawable(R.drawable.price_down);
			color_priceup=resource.getColor(R.color.price_up);
			color_pricenormal=resource.getColor(R.color.price_normal);
			color_pricedown=resource.getColor(R.color.price_down);
		}
	}
	
	
}
