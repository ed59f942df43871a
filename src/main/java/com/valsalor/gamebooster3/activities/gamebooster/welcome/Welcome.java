/*
 * Builds the three-page intro that WelcomePermissionActivity launches through WelcomeHelper: one
 * title-and-text page and two image-title pages, all on the primary color. The user cannot skip
 * it, and any back press ends the whole process.
 */
package com.valsalor.gamebooster3.activities.gamebooster.welcome;

import com.mobagamebooster.R;
import com.stephentuso.welcome.BasicPage;
import com.stephentuso.welcome.TitlePage;
import com.stephentuso.welcome.WelcomeActivity;
import com.stephentuso.welcome.WelcomeConfiguration;

public class Welcome extends WelcomeActivity {

    @Override
    protected WelcomeConfiguration configuration() {
        // With canSkip(false) and swipeToDismiss(false), the user leaves only by paging forward
        // with the Next button or by pressing back.
        return new WelcomeConfiguration.Builder(this)
                .defaultBackgroundColor(R.color.colorPrimary)
                .canSkip(false)
                .page(new BasicPage(
                        R.drawable.whatshot_h,
                        getString(R.string.gamebooster_title),
                        getString(R.string.play_three_times_smoother))
                        .background(R.color.colorPrimary)

                )
                .page(new TitlePage(
                                R.drawable.all_your_games_are_in_one_place_drawable,
                                getString(R.string.all_your_games_are_in_one_place_string))
                                .background(R.color.colorPrimary)

                )
                .page(new TitlePage(
                        R.drawable.game_folder_h,
                        getString(R.string.folder_text))
                        .background(R.color.colorPrimary))
                .backButtonNavigatesPages(true)
                .animateColors(false)
                .swipeToDismiss(false)
                .showNextButton(true)
                .build();
    }




    @Override
    protected void completeWelcomeScreen() {
        super.completeWelcomeScreen();

    }

    @Override
    public void onBackPressed() {
        // System.exit follows unconditionally, so back never just steps to an earlier page even
        // though backButtonNavigatesPages is on. The default handling runs first, then the process
        // ends.
        super.onBackPressed();

        // Terminate the whole process

        System.exit(0);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}
