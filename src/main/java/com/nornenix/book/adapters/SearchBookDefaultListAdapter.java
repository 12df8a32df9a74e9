/*
 * Binds the default book list on the search page, one CategoriesListItem per row. Each row shows a
 * rank number taken from its adapter position, a cover with a placeholder, a title and a
 * description. Taps on the rank, container, cover, title or description reach the adapter's
 * child-click listener.
 */
package com.nornenix.book.adapters;

import android.widget.TextView;

import com.nornenix.book.R;
import com.nornenix.book.model.standard.CategoriesListItem;
import com.nornenix.book.utils.images.UtilityImage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renrui.libraries.util.UtilitySecurity;

import java.util.List;

public class SearchBookDefaultListAdapter extends BaseQuickAdapter<CategoriesListItem, BaseViewHolder> {
    public SearchBookDefaultListAdapter(List<CategoriesListItem> data) {
        super( R.layout.view_adapter_searchdefault_book, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CategoriesListItem item) {
        //搜索排名
        TextView positionText = holder.getView(R.id.tvApSiPosition);
        // The rank shown is the adapter position as text, e.g. position 2 shows "2".
        UtilitySecurity.setText(positionText, "" + holder.getAdapterPosition());
        // Positions up to 3 use red_3f42 and the rest gray_9999: position 3 is red and position 4
        // is gray.
        UtilitySecurity.setTextColor(positionText, holder.getAdapterPosition() <= 3 ? R.color.red_3f42 : R.color.gray_9999);
        //封面图
        RoundedImageView coverImg = holder.getView(R.id.rivApSiCoverImg);
        // The default mipmap is used as the placeholder when the cover cannot be shown.
        UtilityImage.setImage(coverImg, item.coverImg, R.mipmap.ic_book_list_default);
        //书籍名称
        holder.setText(R.id.tvApSiTitle, item.title);
        //书籍描述
        holder.setText(R.id.tvApSiDesc, item.desc);
        //添加点击事件
        holder.addOnClickListener(R.id.tvApSiPosition, R.id.rlApSiContent, R.id.rivApSiCoverImg, R.id.tvApSiTitle, R.id.tvApSiDesc);
    }
}
