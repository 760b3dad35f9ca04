/*
 * Runs on the location thread. It builds the provider through init, then starts it through
 * initSdk, which needs that provider to exist.
 */
package com.garvidor.didi.openapi.location;

/**
 * 定位开始 任务
 */
class LocationStartTask implements Runnable {

    final LocationService owner;

    LocationStartTask(LocationService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.delegate.init(owner.context);
        owner.initSdk();
    }
}
