/*
 * Draws a seven-day sign-in strip: a top row of reward labels, a bottom row of day labels, a
 * progress bar and a tip. createUi rebuilds both rows on every call, then fills them from the
 * CheckinBean list, whose keys are "1" to "7". The first unsigned day found in the top row drives
 * the bottom row's labels and selection, the tip's position and the progress percentage.
 */
package com.kg.v1.task_center.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.acos.player.R
import com.mirovex.v3.model.taskcenterbean.CheckinBean

/**
 * 签到新样式view
 */

class TaskSignNewStyleWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    fun createUi(checkinBean: CheckinBean?) {


        // Clearing before inflating keeps each row at exactly seven children, so repeated calls
        // don't stack items.
        findViewById<LinearLayout>(R.id.id_task_sign_first_line).removeAllViews()
        findViewById<LinearLayout>(R.id.id_task_sign_third_line).removeAllViews()

        val tipTx = findViewById<TextView>(R.id.id_task_sign_tomorrow_tip_tx)
        tipTx.setVisibility(INVISIBLE)

        findViewById<TaskSignNewStyleProgressBar>(R.id.id_task_sign_progress).setProgress(0)

        for (i in 1..7) {
            // The row is passed as root, so each inflated item is attached to it. Later code casts
            // child i-1 to TextView for day i.
            LayoutInflater.from(getContext()).inflate(
                R.layout.bb_task_widget_sign_part_of_top_item,
                findViewById(R.id.id_task_sign_first_line)
            )
        }

        for (i in 1..7) {
            LayoutInflater.from(getContext()).inflate(
                R.layout.bb_task_widget_sign_part_of_bottom_item,
                findViewById(R.id.id_task_sign_third_line)
            )
        }

        // A null bean, or a null or empty list, stops here. The strip is left with seven blank
        // items, a hidden tip and zero progress.
        val checkinBeanData = checkinBean ?: return
        val todaySignListData = checkinBeanData.getList()

        if (todaySignListData?.isEmpty() != false) return

        var firstUnsignedIndex = -1
        for (i in 1..7) {
            val item = findViewById<LinearLayout>(R.id.id_task_sign_first_line).getChildAt(i - 1) as TextView

            val signItemData = checkinBeanData.getList().get(i.toString())
            item.text = if(signItemData != null) signItemData.getReward().toString() else "0"


            // A day counts as signed when its entry exists and its status is anything but -1. A
            // missing key counts as unsigned.
            val checkedStatus = (checkinBeanData.getList()[i.toString()]?.getStatus()?:-1) != -1
            item.setSelected(checkedStatus)
            if(!item.isSelected && firstUnsignedIndex == -1) {
                firstUnsignedIndex = i - 1
            }
        }

        if(firstUnsignedIndex == -1) {
            firstUnsignedIndex = 7
        }

        for (i in 1..7) {
            val item =
                findViewById<LinearLayout>(R.id.id_task_sign_third_line).getChildAt(i - 1) as TextView
            // firstUnsignedIndex is zero-based while i is one-based. With days 1–3 signed,
            // firstUnsignedIndex is 3, so bottom item 3 reads 已签 and items 4–7 are selected.
            item.text = if (i == firstUnsignedIndex) "已签" else (i.toString() + "天")

            item.setSelected(i > firstUnsignedIndex)
        }


        // An index of 0 (day 1 unsigned) or 7 (all days signed) leaves the tip hidden.
        if(firstUnsignedIndex in 1..6) {
            val tipTx = findViewById<TextView>(R.id.id_task_sign_tomorrow_tip_tx)
            tipTx.setVisibility(VISIBLE)
            // Centre the tip above the first unsigned day once the layout is measured
            postDelayed({
                val targetItem = findViewById<LinearLayout>(R.id.id_task_sign_first_line).getChildAt(firstUnsignedIndex)
                if(targetItem != null) {
                    val itemLocation = IntArray(2)
                    targetItem.getLocationInWindow(itemLocation)

                    val tipLocation = IntArray(2)
                    findViewById<TextView>(R.id.id_task_sign_tomorrow_tip_tx).getLocationInWindow(tipLocation)

                    // This gives the window x that centres the tip over the item. With the item at
                    // 300, the tip 120 wide and the item 60 wide, the result is 300 − 30 = 270.
                    val leftSpace = itemLocation[0] - (findViewById<TextView>(R.id.id_task_sign_tomorrow_tip_tx).getMeasuredWidth() - targetItem.getMeasuredWidth())/2

                    findViewById<TextView>(R.id.id_task_sign_tomorrow_tip_tx).translationX = (leftSpace - tipLocation[0]).toFloat()
                }
            }, 0)

        }


        val nowCheckedIndx = Math.max(0, firstUnsignedIndex)

        // The percentage is truncated. Three signed days gives 42.86, shown as 42, and all seven
        // gives 100.
        findViewById<TaskSignNewStyleProgressBar>(R.id.id_task_sign_progress).setProgress((nowCheckedIndx * 100f / 7).toInt())
    }
}
