package com.calririo.smartclient.activity.picture.widget.longimage;

public interface DecoderFactory<T> {

    /**
     * <p>Make t.</p>
     *
     * @return the t
     * @throws IllegalAccessException the illegal access exception
     * @throws InstantiationException the instantiation exception
     */
    T make() throws IllegalAccessException, InstantiationException;

}
