/*
 * Shows a list of products in a RecyclerView and lets the user pick one by tapping a row. Checked
 * state lives on each ProductVO through setChecked and isChecked, and binding reads only those
 * flags. A tap clears every flag, marks the tapped item, stores it in checkedProduct and redraws
 * the whole list. Until setDatas supplies a list, getItemCount reports zero rows.
 */
package com.nornenix.book.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.book.R;
import com.xxoo.net.net.common.vo.ProductVO;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Held by reference, so setChecked calls in the click handler change the caller's objects too.
     */
    private List<ProductVO> datas;

    /**
     * Last picked product, read by callers through getCheckedProduct.
     */
    private ProductVO checkedProduct;

    public ProductAdapter(Context context) {
        this.context = context;
    }

    public ProductVO getCheckedProduct() {
        return checkedProduct;
    }

    /**
     * Only stores the reference; it neither sets the item's checked flag nor redraws.
     */
    public ProductAdapter setCheckedProduct(ProductVO checkedProduct) {
        this.checkedProduct = checkedProduct;
        return this;
    }

    /**
     * A null list is accepted and shows as zero rows; every row is rebound after the swap.
     */
    public ProductAdapter setDatas(List<ProductVO> products) {
        this.datas = products;
        notifyDataSetChanged();
        return this;
    }

    public List<ProductVO> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params, while
        // RecyclerView attaches the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        ProductVO product = datas.get(position);


        // Row background, label background and both text colours switch together on the item's own
        // flag, not on checkedProduct.
        viewHolder.itemRoot.setBackgroundResource(product.isChecked() ? R.drawable.oval_pay_selected : R.drawable.oval_pay_default);
        viewHolder.tvTime.setBackgroundResource(product.isChecked() ? R.drawable.oval_pay_item_theme_check : R.drawable.oval_pay_item_theme_default);
        viewHolder.tvMoney.setTextColor(product.isChecked() ? Color.parseColor("#759832") : Color.parseColor("#D9A780"));
        viewHolder.tvUnit.setTextColor(product.isChecked() ? Color.parseColor("#759832") : Color.parseColor("#D9A780"));
        viewHolder.tvTime.setText(product.getName());
        viewHolder.tvMoney.setText(String.valueOf(product.getPrice()));

    }

    @Override
    public int getItemCount() {
        return null == datas ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View itemRoot;
        private TextView tvTime;
        private TextView tvMoney;
        private TextView tvUnit;

        public ViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.itemRoot);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            tvUnit = itemView.findViewById(R.id.tvUnit);

            itemRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.itemRoot) {
                // getLayoutPosition returns -1 (RecyclerView.NO_POSITION) while a row is not laid
                // out; the range check skips such taps.
                if (getLayoutPosition() >= 0 && getLayoutPosition() <= datas.size() - 1) {
                    // Clearing all flags first leaves one item checked: after tapping row 0 then
                    // row 2, row 0 is cleared and row 2 is set.
                    clearChecked();
                    checkedProduct = datas.get(getLayoutPosition());
                    checkedProduct.setChecked(true);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Safe to call before setDatas, since a null list is skipped.
     */
    private void clearChecked() {
        if (datas != null) {
            for (ProductVO item : datas) {
                item.setChecked(false);
            }
        }
    }

    public interface PayAdapterListener {
        void onCheckMoney(String money);
    }
}
