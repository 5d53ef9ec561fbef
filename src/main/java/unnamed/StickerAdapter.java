/*
 * Binds an array of drawable IDs to image cells; a tap on a cell sends the cell's view and its
 * drawable ID to the listener set through setOnItemClickListener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Grid adapter showing one image per drawable ID; a tap reports the tapped image's drawable ID.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {

	public interface OnItemClickListener {
		/**
		 * Despite the parameter name, onBindViewHolder passes the drawable ID here, not the
		 * adapter position.
		 */
		void onItemClick(View view, int position);
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View itemView) {
			super(itemView);
		}
	}

	private final int[] drawableIds;
	private OnItemClickListener listener;

	public StickerAdapter(int[] drawableIds) {
		this.drawableIds = drawableIds;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView image = new ImageView(parent.getContext());
		// Each cell is 100dp tall and fills its column; FIT_CENTER keeps the picture's proportions
		// inside it.
		int height = (int) (100 * parent.getResources().getDisplayMetrics().density);
		image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return new Holder(image);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final int id = drawableIds[position];
		((ImageView) holder.itemView).setImageResource(id);
		// The click listener is set again on every bind, so a recycled cell reports its current
		// ID. The adapter's listener is read when the tap happens, so setting it after binding
		// still works.
		holder.itemView.setOnClickListener(v -> {
			if (listener != null)
				listener.onItemClick(v, id);
		});
	}

	@Override
	public int getItemCount() {
		return drawableIds.length;
	}
}
