package com.jalvetix.smeclient.taxi;

import com.jalvetix.smeclient.common.hybrid.HybridActivity;

/**
 * The transfer-car order detail page the hybrid router opens for "transfer_order_detail"; the page
 * itself and its behaviour come from HybridActivity.
 */
public class BusOrderDetailWebActivity extends HybridActivity {
}
