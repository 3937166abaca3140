package com.solsavex.merchantqrshow.mvp.c;

public interface CheckOutView {
}
