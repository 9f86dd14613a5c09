package cn.bridero.pda;

import com.facebook.react.ReactActivity;

/**
 * The React activity: a FragmentActivity whose root view holds the JS views.
 */
public class MainActivity extends ReactActivity {
}
