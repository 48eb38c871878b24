/*
 * Search-result adapter for watchlist stocks. It registers itself as the IStockSertchOption
 * handler of OptionSertchAdapter, so add and remove actions come back here. Each action writes the
 * local database and then redraws the list.
 */
package com.symevex.nrw.fragment.stock;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.symevex.dao.DaoImpl;
import com.symevex.nrw.interf.IStockSertchOption;
import com.symevex.webstock.stock.entity.OptionalEntity;
import com.symevex.webstock.stock.entity.StockEntity;

import org.xutils.db.sqlite.WhereBuilder;

/**
 * 我的单独使用适配器
 * 
 */
public class MyOptionSertchAdapter<T extends OptionalEntity> extends
		OptionSertchAdapter implements IStockSertchOption {

	public MyOptionSertchAdapter(Context context) {
		super(context);
		// db must be set before setIoption, because the add and remove callbacks use it.
		db = DaoImpl.getDaoImpl(context);
		setIoption(this);
	}

	@Override
	public void addServer(OptionalEntity t, OptionSertchAdapter.ViewHolder holder) {
		addStock(t, holder);
	}

	@Override
	public void delServer(OptionalEntity t, OptionSertchAdapter.ViewHolder holder) {
		delStock(t, holder);
	}

	/**
	 * 添加股票
	 * 
	 * @param stockEntity
	 * @param holder
	 */
	private void addStock(OptionalEntity stockEntity, OptionSertchAdapter.ViewHolder holder) {
		try {
			// The stock is looked up by code in the StockEntity table. An OptionalEntity built
			// from that row is saved only when the lookup finds it.
			StockEntity optionl = db
					.selector(StockEntity.class).where("code", "=", stockEntity.getCode()).findFirst();
			if(optionl!=null){
				db.saveOrUpdate(new OptionalEntity(optionl.getType(), optionl.getCode(),
						optionl.getName(), optionl.getJc()));
				notifyDataSetChanged();
			}
			final Toast toast = Toast.makeText(context, "添加自选成功",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消自选
	 * 
	 * @param stockEntity
	 * @param holder
	 */
	private void delStock(OptionalEntity stockEntity, OptionSertchAdapter.ViewHolder holder) {
		try {
			// Deletes every OptionalEntity row with this code, so duplicates are removed too.
			db.delete(OptionalEntity.class,
					WhereBuilder.b("code", "=", stockEntity.getCode()));
			notifyDataSetChanged();
			final Toast toast = Toast
					.makeText(context, "取消自选", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
