package com.cp2.start.and.play.music.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.player.PlayerInfo;
import app.player.PlayerListAdapter;

/**
 * Lists the players to choose from for one device. A tap returns the player's package with the
 * targetID that the screen was opened with.
 */
public class PlayerListActivity extends AppCompatActivity {
    ArrayList players;
    int targetID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_list);
        targetID = getIntent().getIntExtra("targetID", -1);
        CheckBox showAllApps = findViewById(R.id.showAllApps);
        // The query mode is static in PlayerInfo, so it is set to match the box on every start.
        PlayerInfo.setUseLauncherQuery(showAllApps.isChecked());
        showAllApps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PlayerInfo.setUseLauncherQuery(isChecked);
                loadPlayers();
            }
        });
        ((ListView) findViewById(R.id.playerList)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra("packageName", ((PlayerInfo) players.get(position)).packageName);
                result.putExtra("targetID", targetID);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        loadPlayers();
    }

    private void loadPlayers() {
        players = PlayerInfo.listPlayers(this);
        ((ListView) findViewById(R.id.playerList)).setAdapter(new PlayerListAdapter(this, R.layout.player_listitem, players));
    }
}
