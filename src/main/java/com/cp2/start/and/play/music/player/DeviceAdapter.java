/*
 * Shows each device entry as a card in a RecyclerView. The adapter holds the list and a context.
 * Each holder binds one entry to the card's checkbox, slider and icon, and writes changes straight
 * back through the entry's own setters. Card taps go to one static listener, button taps open the
 * player list and long presses start playback. renameDevice rebinds a card after its player
 * changes.
 */
package com.cp2.start.and.play.music.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.player.AppPreferences;

public class DeviceAdapter extends RecyclerView.Adapter {

    // A well known viewholder class
    public static class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CheckBox checkBox;
        ImageButton button;
        SeekBar volumeSlider;
        TextView volumeText;
        Context context;
        /**
         * The entry currently shown; every listener reads this field when its event fires, so a
         * recycled holder acts on whichever entry was bound last.
         */
        DeviceEntry device;
        public void bind(DeviceEntry device) {
            // Assigned before setChecked below, because setChecked fires the checkbox listener
            // when the state changes, and that listener must act on the new entry.
            this.device=device;
            checkBox.setText(device.getName());
            checkBox.setChecked(device.isAutoConnect());
            AudioManager audioManager=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVol=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


            // A maximum of zero or less falls back to 15 so the slider still has a range.
            if (maxVol<=0) // not yet initialized
                maxVol=15;



            volumeSlider.setMax(maxVol);
            // SeekBar clamps progress to its max, so a stored level above it shows as a full
            // slider.
            volumeSlider.setProgress(device.getVolume());
            checkBox.setChecked(device.isAutoConnect());
            if(this.device.isAutoConnect()==false)
            {

                setControlsVisibility(View.INVISIBLE);
            }

            // getInfo resolves the player lazily; when none is found the button keeps whatever
            // image it already had.
            if(this.device.getInfo()!=null)
            {
                button.setImageDrawable(this.device.getInfo().icon);
            }


        }

        /**
         * The button follows the given visibility, but the slider and its label are shown only
         * when it is VISIBLE and the media-volume preference is on; for GONE they still become
         * INVISIBLE.
         */
        public void setControlsVisibility(int visibility)
        {
            this.button.setVisibility(visibility);
            boolean useMediaVolume=AppPreferences.getInstance(context).isUseMediaVolume();

            if(visibility==View.VISIBLE&&useMediaVolume) {
                volumeSlider.setVisibility(visibility);
                volumeText.setVisibility(visibility);
            }
            else
            {
                volumeSlider.setVisibility(View.INVISIBLE);
                volumeText.setVisibility(View.INVISIBLE);
            }
        }

        public DeviceViewHolder(Context context,View v) {
            super(v);
            this.context=context;
            checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            button=(ImageButton)v.findViewById(R.id.imageButton);
            volumeSlider=(SeekBar) v.findViewById(R.id.volumeslider);
            volumeText=(TextView) v.findViewById(R.id.volumeText);
            // Opens the player list for this device, passing its address and its adapter position as
            // targetID.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    Log.i(TAG, "Button press " + position);
                    Intent intent = new Intent(context, PlayerListActivity.class);
                    intent.putExtra("deviceAddress", device.getAddress());
                    intent.putExtra("targetID", position);
                    MainCardActivity.playerListLauncher.launch(intent);
                }
            });
            button.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {


                    // Sets the shared BluetoothReceiver address to this device, then starts
                    // playback with the package of the device's selected player; returning true
                    // consumes the press so no short click follows.
                    String deviceAddress=device.getAddress();
                    String actionID=device.getInfo().packageName;
                    BluetoothReceiver.deviceAddress=deviceAddress;
                    BluetoothReceiver.startPlayback(context,actionID);


                    return true;
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    DeviceEntry dev = device;
                    // Adds or removes the address from the selected devices and shows or hides the
                    // controls in the same step, so the stored selection and the shown controls
                    // change together.
                    if (isChecked) {
                        dev.enableDevice();

                        setControlsVisibility(View.VISIBLE);
                    } else {
                        dev.disableDevice();
                        setControlsVisibility(View.INVISIBLE);
                    }
                }
            });
            volumeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    // Only the final position is saved, once per drag, so dragging does not write
                    // preferences on every step.
                    device.setVolume(seekBar.getProgress());
                    Log.i("set"+seekBar.getTag(),"set volume to "+ device.getVolume());

                }
            });
            Log.i(TAG, "Adding Listener");
            // Clicks anywhere else on the card go to onClick below.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {


            // Forwards to the static listener shared by all adapters; setListener must have been
            // called before a card is clicked.
            listener.onCardClick(this.getAdapterPosition(),v);
        }

    }

    public void setListener(OnCardClickListener pListener)
    {
        listener=pListener;
    }
    /**
     * setAlias resolves and stores a player for the name, then notifyItemChanged rebinds that card
     * so the new icon shows; the position indexes the list directly.
     */
    public void renameDevice(int position, String newName)
    {
        DeviceEntry deviceEntry=(DeviceEntry)devices.get(position);
        deviceEntry.setAlias(newName);
        super.notifyItemChanged(position);
    }

    // End of viewholder class
    private static String TAG = "DeviceyRecyclerViewAdapter";
    /**
     * The caller's list itself, not a copy, of DeviceEntry objects; changes made to it show only
     * after a notify call.
     */
    private ArrayList devices;
    private static OnCardClickListener listener;
    /**
     * Passed to every holder for the audio service and preferences, instead of the parent's
     * context used for inflating.
     */
    Context context;


    @Override

    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView= LayoutInflater.from(parent.getContext()).inflate(R.layout.a_device_card,parent,false);
        return new DeviceViewHolder(context,cardView);
    }


    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only DeviceViewHolder instances.
        DeviceViewHolder deviceViewHolder=(DeviceViewHolder)holder;
        bindDevice(deviceViewHolder,position);
    }
    public void bindDevice(DeviceViewHolder holder, int position)
    {
        holder.bind((DeviceEntry) devices.get(position));
    }

    public DeviceAdapter(Context context, ArrayList content) {
        this.devices=content;
        this.context=context;
    }
    public interface OnCardClickListener {
        void onCardClick(int position, View v);
    };
}
