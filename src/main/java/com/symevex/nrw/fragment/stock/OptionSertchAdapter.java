/*
 * Lists OptionalEntity search results; each row shows name, code and either an add icon or a
 * remove icon. On every bind, getView queries the local watchlist table for the row's code to
 * choose the icon. Without a callback, the icon listeners write to that table and call
 * notifyDataSetChanged, so the rows rebind and the icon flips. When an IStockSertchOption has been
 * set through setIoption, they pass the entity and its row holder to that callback and leave the
 * table alone.
 */
package com.symevex.nrw.fragment.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.dao.DaoImpl;
import com.symevex.nrw.R;
import com.symevex.nrw.interf.IStockSertchOption;
import com.symevex.webstock.stock.entity.OptionalEntity;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class OptionSertchAdapter<T extends OptionalEntity> extends MyBaseAdapter<T>{
    public DbManager db = null;
    IStockSertchOption ioption;
    
    @SuppressWarnings("unchecked")
    public OptionSertchAdapter(Context context) {
        this.context = context;
        db = DaoImpl.getDaoImpl(context);
        // The list is created as ArrayList<OptionalEntity> and cast to ArrayList<T>. Generics are
        // erased at run time, so the cast is not checked.
        data = (ArrayList<T>) new ArrayList<OptionalEntity>();
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionalEntity option = data.get(position);
        ViewHolder holder ;
        if (convertView == null) {
            holder = new ViewHolder();
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_stock_option_sertch, null);
            holder.name = (TextView) convertView.findViewById(R.id.txt_1);
            holder.code = (TextView) convertView.findViewById(R.id.txt_2);
            holder.add = (ImageView) convertView.findViewById(R.id.txt_3);
            holder.del = (ImageView) convertView.findViewById(R.id.txt_4);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        try {
            holder.name.setText(option.getName());
            holder.name.setTag(option.getJc());
            holder.code.setText(option.getCode());
            
            // One query per bound row. A stored row with the same code shows the remove icon and
            // hides the add icon; no row does the reverse.
            OptionalEntity entity = db.selector(OptionalEntity.class).where(WhereBuilder.b("code","=",option.getCode())).findFirst();
            // Listeners are re-attached on each bind because a recycled row may now show another
            // entity, and the old listeners would still point at the previous one.
            holder.add.setOnClickListener(new AddClick(option,holder));
            holder.del.setOnClickListener(new DelClick(option,holder));
            
            if(entity == null){
                holder.add.setVisibility(View.VISIBLE);
                holder.del.setVisibility(View.GONE);
            }else{
                holder.del.setVisibility(View.VISIBLE);
                holder.add.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    public class ViewHolder {
        public TextView name, code;
        public ImageView add,del;
    }
    
    class AddClick implements View.OnClickListener{
        OptionalEntity option = null;
        OptionSertchAdapter<T>.ViewHolder holder;
        public AddClick(OptionalEntity option,OptionSertchAdapter<T>.ViewHolder holder){
            this.option = option;
            this.holder = holder;
        }
        @Override
        public void onClick(View v) {
            try {
                if(ioption == null){
                    // The entity's type, code, name and Jc are stored as a new row. The rebind
                    // from notifyDataSetChanged then finds it and shows the remove icon.
                    db.saveOrUpdate(new OptionalEntity(option.getType(),option.getCode(), option.getName(), option.getJc()));
                    notifyDataSetChanged();
                    Toast toast = Toast.makeText(context, "添加自选成功", Toast.LENGTH_SHORT);   
                    toast.setGravity(Gravity.CENTER, 0, 0);   
                    toast.show();
                }else{
                    ioption.addServer(option,holder);
                }
                
               
            } catch (DbException e) {
                e.printStackTrace();
            }
        
        }
    }
    
    public class DelClick implements View.OnClickListener{
        OptionalEntity option = null;
        OptionSertchAdapter<T>.ViewHolder holder;
        public DelClick(OptionalEntity option,OptionSertchAdapter<T>.ViewHolder holder){
            this.option = option;
            this.holder = holder;
        }
        @Override
        public void onClick(View v) {
            try {
                if(ioption == null){
                    // Deletes every watchlist row with this code; the rebind that follows shows
                    // the add icon again.
                    db.delete(OptionalEntity.class,WhereBuilder.b("code","=",option.getCode()));
                    notifyDataSetChanged();
                    Toast toast = Toast.makeText(context, "取消自选", Toast.LENGTH_SHORT);   
                    toast.setGravity(Gravity.CENTER, 0, 0);   
                    toast.show();
                }else{
                    ioption.delServer(option,holder);
                }
                
            } catch (DbException e) {
                e.printStackTrace();
            }
        
        }
    }

    public IStockSertchOption getIoption() {
        return ioption;
    }

    public void setIoption(IStockSertchOption ioption) {
        this.ioption = ioption;
    }
}
