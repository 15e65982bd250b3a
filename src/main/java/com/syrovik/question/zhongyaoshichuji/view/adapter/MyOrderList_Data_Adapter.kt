/*
 * Binds an order row: number, title, date, the total as "合计：￥amount", button visibility by status,
 * and a picture chosen by orderType.
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.request.entity.OrderBean_Entity

class MyOrderList_Data_Adapter(
        layout: Int
) : BaseQuickAdapter<OrderBean_Entity, BaseViewHolder>(layout) {

    override fun convert(holder: BaseViewHolder, item: OrderBean_Entity) {
        holder.setText(R.id.tvItemOrderListOrderNumber, item.orderNo)
        holder.setText(R.id.tvItemOrderListOrderTitle, item.orderTitle)
        holder.setText(R.id.tvItemOrderListOrderTime, item.orderDate)
        // amount is inserted through its string form with no number formatting.
        holder.setText(R.id.tvItemOrderListPrice, "合计：￥${item.amount}")
        // setGone with true hides the view; status 1 hides both the cancel and payment buttons,
        // and any other status shows them again, which also resets recycled rows.
        holder.setGone(R.id.btnItemOrderListCancel, item.status == 1)
        holder.setGone(R.id.btnItemOrderListPayment, item.status == 1)

        // Only orderType "3" loads orderIcon. Other types show the default picture, also in a row
        // recycled from a type-3 order (whose load is cleared).
        if (item.orderType == "3") {
            val view = holder.getView<ImageView>(R.id.ivItemOrderPicture)
            Glide.with(context).load(item.orderIcon).placeholder(R.mipmap.order_picture).into(view)
        } else {
            Glide.with(context).clear(holder.getView<ImageView>(R.id.ivItemOrderPicture))
            holder.setImageResource(R.id.ivItemOrderPicture, R.mipmap.order_picture)
        }
    }

}
