// Stand-in for the AutoLayout library's AutoLayoutActivity (not served by any registry): a plain AppCompatActivity.
package com.zhy.al;

import androidx.appcompat.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
