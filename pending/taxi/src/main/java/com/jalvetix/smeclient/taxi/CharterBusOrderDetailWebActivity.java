package com.jalvetix.smeclient.taxi;

import com.jalvetix.smeclient.common.hybrid.HybridActivity;

/**
 * The charter order detail page the hybrid router opens for "rent_order_detail"; the page itself
 * and its behaviour come from HybridActivity.
 */
public class CharterBusOrderDetailWebActivity extends HybridActivity {
}
