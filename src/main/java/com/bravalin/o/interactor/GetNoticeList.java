/*
 * Use case that fetches the notice list. The injected NoticeElement serves two roles: it is the
 * request argument passed to NoticeRepository.getNoticeList, and it is the element returned from
 * getBaseElement. Nothing here sets its parameters, so the list request uses whatever state the
 * element already holds.
 */
package com.bravalin.o.interactor;

import com.bravalin.o.download.BaseElement;
import com.bravalin.o.download.NoticeElement;
import com.bravalin.o.excutor.PostExecutionThread;
import com.bravalin.o.excutor.ThreadExecutor;
import com.bravalin.o.repository.NoticeRepository;

import javax.inject.Inject;

import rx.Observable;

/**
 * This class is an implementation of {@link UseCase} that represents a use case for retrieving the list of
 * notices.
 */
public class GetNoticeList extends UseCase {

    private final NoticeRepository noticeRepository;
    private final NoticeElement mNoticeElement;

    @Inject
    public GetNoticeList(NoticeRepository noticeRepository, ThreadExecutor threadExecutor,
                         PostExecutionThread postExecutionThread, NoticeElement noticeElement) {
        super(threadExecutor, postExecutionThread);
        this.noticeRepository = noticeRepository;
        mNoticeElement = noticeElement;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The same element object is passed on every call, so changes made to it between
        // executions alter the next request.
        return this.noticeRepository.getNoticeList(mNoticeElement);
    }

    @Override
    public BaseElement getBaseElement() {
        return mNoticeElement;
    }
}
