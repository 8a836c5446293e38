/*
 * Backs the server location list, with one row per entry in services and a row id equal to its
 * position. Each row is bound through data binding, reusing the binding of a recycled view. Its
 * icon, name and deliver view are then set by hand, depending on whether the entry is the default
 * one.
 */
package app.services

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.databinding.ServicesItemBinding
import com.talratix.vpn.fast.unblock.widget.ShapedImageView
import java.util.Locale

class ServicesAdapter(val context: Context, var services: List<ServiceLocation>) : BaseAdapter() {

    override fun getCount(): Int {
        return services.size
    }

    override fun getItem(position: Int): Any {
        return services[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val binding: ServicesItemBinding = if (convertView == null) {
            DataBindingUtil.inflate<ServicesItemBinding>(LayoutInflater.from(context), R.layout.services_item, parent, false)
        } else {
            // A recycled view is assumed to come from this adapter's inflate, so it carries a
            // binding; otherwise the !! throws.
            DataBindingUtil.getBinding<ServicesItemBinding>(convertView)!!
        }

        val view = binding.root
        val service = services[position]
        binding.service = service
        // Both branches set the deliver view's visibility, because recycled rows keep the previous
        // entry's state.
        if(service.isDefault){
            view.findViewById<ShapedImageView>(R.id.serviceImg).setImageResource(R.mipmap.smart)
            val deliver = view.findViewById<View>(R.id.deliver)
                deliver.visibility = View.VISIBLE
        } else {
            val servImg: AppCompatImageView = view.findViewById<ShapedImageView>(R.id.serviceImg)
            // Image resource named after the country with spaces removed; 0 when the name is empty
            servImg.setImageResource(
                context.resources.let {
                    // For example, "United States" looks up the mipmap "unitedstates"; if no such
                    // resource exists, unknowncity is used instead.
                    if (service.name.replace(" ", "").lowercase(Locale.getDefault()) != "") it.getIdentifier(
                        service.name.replace(" ", "").lowercase(Locale.getDefault()), "mipmap", context.packageName
                    )
                        .let { imgId -> if (imgId != 0) imgId else R.mipmap.unknowncity }
                    else 0
                }
            )
            val deliver = view.findViewById<View>(R.id.deliver)
            deliver.visibility = View.GONE
        }
        val name = view.findViewById<TextView>(R.id.serviceName)
        name.text = service.name
        return view
    }
}
