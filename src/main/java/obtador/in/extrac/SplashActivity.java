/*
 * Shows two images with their load animations, then after 1700 ms opens LoginActivity and finishes
 * itself so Back does not return here.
 */
package obtador.in.extrac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    Animation topanim,bottmanim,middleanim;
    ImageView imgacad,imgacadplus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        imgacad=findViewById(R.id.imgacad);
        imgacadplus=findViewById(R.id.acadplus);

        // Each animation starts once its view is attached, so both run together during the delay.
        topanim= AnimationUtils.loadAnimation(this,R.anim.topanim);
        bottmanim= AnimationUtils.loadAnimation(this,R.anim.bottmanim);

        imgacad.setAnimation(topanim);
        imgacadplus.setAnimation(bottmanim);

        // A Handler made with no arguments uses the current thread's Looper, here the main thread,
        // so the runnable runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(intent);
                finish();
            }
        },1700);


    }
}
