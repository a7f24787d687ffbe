/*
 * Represents one device by name and address and reads or writes its per-device settings through
 * AppPreferences, keyed by address. Player info and volume are cached in fields after the first
 * read, while the auto-connect state is read fresh on each call.
 */
package com.cp2.start.and.play.music.player;

import android.content.Context;

import app.player.AppPreferences;
import app.player.PlayerInfo;

public class  DeviceEntry implements Comparable {
     Context context;
     String name;
     String address;

     Integer volume;
     PlayerInfo info;

    public int compareName(DeviceEntry another)
    {
        // String.compareTo orders by char value, so case matters: "Zeta" sorts before "alpha".
        return this.name.compareTo(another.name);
    }

    public void enableDevice()
    {
        AppPreferences.getInstance(context).addSelectedDevice(address); // set that this device is a selected device
    }
    public void disableDevice()
    {
        AppPreferences.getInstance(context).removeSelectedDevice(address);
    }
    public String getAddress()
    {
        return this.address;
    }
    public String getName()
    {
        return this.name;
    }
    public PlayerInfo getInfo()
    {
        // A null result leaves info null, so the lookup runs again on the next call.
        if(info==null)
        {
            info=PlayerInfo.getSelectedPlayer(context,address);
        }
        return info;
    }
    public Integer getVolume()
    {
        if(volume==null) {
            volume = AppPreferences.getInstance(context).getVolumeForDevice(address);
        }
        return volume;
    }

    public boolean isAutoConnect()
    {
        return AppPreferences.getInstance(context).isDeviceSelected(address);
    }
    public void setVolume(Integer newVolume)
    {
        // Updates the cache and the stored value together so getVolume stays in step.
        volume=newVolume;
        AppPreferences.getInstance(context).setVolumeForDevice(address,newVolume);
    }

    public void setAlias(String playerAlias)
    {

        // Replaces the cached player, then stores its package under this device's address.
        info= PlayerInfo.resolvePlayer(context,playerAlias);
        // Using AppPreferences as a write through cache
        AppPreferences.getInstance(context).setPlayerPackage(address,info.packageName);
    }

    DeviceEntry(Context mainActivity,String devname, String devaddress)
    {
        this.name=devname;
        this.address=devaddress;
        this.context=mainActivity;
    }


    @Override
    public int compareTo(Object another) {
        // A non-DeviceEntry argument throws ClassCastException.
        return this.compareName((DeviceEntry)another);
    }
}
