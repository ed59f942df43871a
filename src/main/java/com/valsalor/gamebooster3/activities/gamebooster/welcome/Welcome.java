package com.valsalor.gamebooster3.activities.gamebooster.welcome;

import com.mobagamebooster.R;
import com.stephentuso.welcome.b_2;
import com.stephentuso.welcome.k;
import com.stephentuso.welcome.l;
import com.stephentuso.welcome.n;

/**
 * Intro pages in this order: the booster title with its slogan, the all-games-in-one-place page,
 * then the game folder page.
 */
public class Welcome extends l {

    @Override
    protected n k() {
        return new n.b_2(this)
                .a(R.color.colorPrimary)
                .b(false)
                .a(new b_2(
                        R.drawable.whatshot_h,
                        getString(R.string.gamebooster_title),
                        getString(R.string.play_three_times_smoother))
                        .d(R.color.colorPrimary)

                )
                .a(new k(
                                R.drawable.all_your_games_are_in_one_place_drawable,
                                getString(R.string.all_your_games_are_in_one_place_string))
                                .d(R.color.colorPrimary)

                )
                .a(new k(
                        R.drawable.game_folder_h,
                        getString(R.string.folder_text))
                        .d(R.color.colorPrimary))
                .e(true)
                .d(false)
                .c(false)
                .a(true)
                .a();
    }




    @Override
    protected void l() {
        super.l();

    }

    /**
     * Back runs the normal handling first and then ends the whole process with exit code 0, not
     * only this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Terminate the whole process

        System.exit(0);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}
