/*
 * Routes every button click in the random selector to its owner dialog by view id: close, count
 * changes, picks of a fixed or chosen size, gender filter and limit settings. Ids not listed do
 * nothing.
 */
package com.veltetor.teacher.component;

import android.view.View;

import com.veltetor.teacher.R;
import com.veltetor.teacher.util.MessageFormatter;

class ButtonClickListener implements View.OnClickListener
{
	final RandomSelectorDialog owner;

	ButtonClickListener(RandomSelectorDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.random_selector_close:
			{
				owner.dismissDialog();
				break;
			}
			case R.id.random_selector_plus:
			{
				owner.adjustCount(1);
				break;
			}
			case R.id.random_selector_minus:
			{
				owner.adjustCount(-1);
				break;
			}
			// Tapping the count label itself starts a pick of the currently chosen size.
			case R.id.random_selector_count:
			{
				owner.requestRandomSelect(owner.selectCount);
				break;
			}
			case R.id.select_one_btn:
			{
				owner.requestRandomSelect(1);
				break;
			}
			// A two-member pick needs a limit above 1; for example, with maxCount 1 a toast is
			// shown from the under-count warning template filled with count 2 and no request is
			// sent.
			case R.id.select_two_btn:
			{
				if (owner.maxCount > 1)
				{
					owner.requestRandomSelect(2);
					break;
				}
				CharSequence warnText = MessageFormatter.from(owner.context.getString(R.string.WARN_MEMBER_COUNT_IS_UNDER)).put("count", 2).format();
				owner.showToast(warnText.toString());
				break;
			}
			// The gender codes "ALL", "M" and "F" are the values the selector sends to the server
			// and compares against.
			case R.id.gender_all:
			{
				owner.selectGender("ALL");
				break;
			}
			case R.id.gender_male:
			{
				owner.selectGender("M");
				break;
			}
			case R.id.gender_female:
			{
				owner.selectGender("F");
				break;
			}
			case R.id.gender_setting:
			{
				owner.showLimitDialog();
				break;
			}
		}
	}
}
