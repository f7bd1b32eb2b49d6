package com.tordaro.tornerix.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The subscription plans screen.
 */
public class Activity_Subscription extends AppCompatActivity {
}
