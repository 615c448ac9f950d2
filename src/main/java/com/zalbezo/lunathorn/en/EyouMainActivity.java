/*
 * Entry activity that asks EyouPermission to initialize and, only when it reports success, opens
 * UnityPlayerActivity and finishes itself. On failure it only logs, so this activity stays open
 * and nothing else happens.
 */
package com.zalbezo.lunathorn.en;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.permission.EyouPermission;
import com.zalbezo.tool.LogUtil;

public class EyouMainActivity extends Activity {
    /**
     * 权限处理
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EyouPermission.init(this, new OnPermissionListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("=====EyouPermission.init run======");
                        Intent intent = new Intent(EyouMainActivity.this, UnityPlayerActivity.class);
                        Bundle bundle = EyouMainActivity.this.getIntent().getExtras();
                        // Extras are copied only when present, so a launch without extras starts
                        // the game with none.
                        if(bundle != null){
                            intent.putExtras(bundle);
                        }
                        EyouMainActivity.this.startActivity(intent);
                        // Finishing removes this screen from the back stack, so leaving the game
                        // does not return here.
                        EyouMainActivity.this.finish();
                    }
                });
            }

            @Override
            public void onFail() {
                LogUtil.d("=====EyouPermission.init run===Error===");
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

}
