package com.garnorio.a1b24c1.activity;

/** The company list for the typeId and title extras, as ModelTwentyFourActivity shows it. */
public class ModelThirteenActivity extends ModelTwentyFourActivity {
}
